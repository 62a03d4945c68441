package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.quavilio.adapter.LibraryJSONAdapter;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Helpers shared by the tests: loading the bank, waiting on background tasks, following intents. */
final class TestSupport {

	private TestSupport() {
	}

	/** Loads the bundled bank the way SplashDisplay's first-run task does. */
	static void loadBank() {
		assertNotNull(new LibraryJSONAdapter().loadJSONFromAsset(RuntimeEnvironment.getApplication()));
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Waits for the activity to start another one, checks its class, and returns the intent. */
	static Intent nextStarted(Activity from, Class<? extends Activity> expected) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Starts MainActivity and opens the screen of one of its menu items. */
	static MainActivity openFromMenu(int menuItem) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(menuItem);
		main.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Presses and releases the back key. */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the intent names and waits for its first draw. */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
