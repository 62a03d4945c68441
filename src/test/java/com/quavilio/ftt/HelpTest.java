/*
 * Opens help through the main menu and checks the first and the last of the six pages by how their
 * text begins.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	private static String page(HelpActivity help) {
		ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
		// FragmentPagerAdapter tags each page it adds as "android:switcher:" followed by the pager
		// id and the position, so this tag finds the fragment of the current item.
		android.support.v4.app.Fragment shown = help.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
		// The support library wraps the page's ScrollView in a frame of its own.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) shown.getView()).getChildAt(0);
		return ((TextView) scroll.getChildAt(0)).getText().toString();
	}

	@Test
	public void helpPagesThroughTheSixPagesInOrder() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_help);
		HelpActivity help = TestSupport.start(HelpActivity.class, TestSupport.nextStarted(main, HelpActivity.class));
		assertTrue(page(help).startsWith("Welcome to FTT Learner"));

		((ViewPager) help.findViewById(R.id.pager)).setCurrentItem(5, false);
		// Index 5 is the sixth and last page. The jump is made without animation, and idling lets
		// the pager attach that page's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(help).startsWith("Bookmarks, history and feedback"));
	}
}
