/*
 * Checks the splash screen on a first and on a later launch. The first launch shows a setup
 * progress dialog, loads 369 questions, starts MainActivity on Home with an unset date, and
 * finishes. The later launch shows no dialog and starts MainActivity only after one second of
 * main-looper time. The row count stays at 369, so the bank is not loaded twice.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quavilio.sqllite.DatabaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstLaunchLoadsTheBankAndOpensHomeAndTheNextLaunchLoadsNothing() throws Exception {
		SplashDisplay splash = Robolectric.buildActivity(SplashDisplay.class).setup().get();
		ProgressDialog setup = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Setting up ...", ((ShadowProgressDialog) shadowOf(setup)).getMessage());

		Intent main = TestSupport.nextStarted(splash, MainActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals(369, new DatabaseAdapter(splash).retrieveAllQuestion().getCount());

		MainActivity activity = TestSupport.start(MainActivity.class, main);
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
		assertEquals("Tap to set your test date", ((TextView) activity.findViewById(R.id.TestDate)).getText().toString());

		// Clears the recorded dialogs so that getLatestDialog can show the second launch opened
		// none.
		ShadowDialog.reset();
		SplashDisplay again = Robolectric.buildActivity(SplashDisplay.class).setup().get();
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(again).getNextStartedActivity());
		// The start appears only once one second of looper time has run, not at creation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals(369, new DatabaseAdapter(again).retrieveAllQuestion().getCount());
	}
}
