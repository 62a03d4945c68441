/*
 * Checks that each road-sign topic opens its own page in the main screen's frame. The open helper
 * clicks a topic row by position, flushes the fragment swap and the looper, and reads the heading
 * of the SignListFragment now in frame_container. The test pops the back stack between two opens
 * so that the topic list is shown again.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoadSignsTest {

	private static String open(MainActivity main, int position) {
		ListView topics = (ListView) main.findViewById(R.id.listSignTopic);
		// No row view is passed, and the position doubles as the row id.
		topics.performItemClick(null, position, position);
		// Commits the fragment swap now instead of later, and the idle runs any posted work, so
		// the fragment found below is the new page.
		main.getFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		SignListFragment page = (SignListFragment) main.getFragmentManager().findFragmentById(R.id.frame_container);
		// The page heading is taken as the first child of the fragment's root view.
		return ((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString();
	}

	@Test
	public void eachTopicShowsItsOwnPage() throws Exception {
		MainActivity main = TestSupport.openFromMenu(R.id.menu_signs);
		assertEquals(8, ((ListView) main.findViewById(R.id.listSignTopic)).getAdapter().getCount());

		assertTrue(open(main, 0).startsWith("Directional Signs"));
		// A true result means the page was on the back stack, and popping it shows the list again
		// for the second open.
		assertTrue(main.getFragmentManager().popBackStackImmediate());
		assertTrue(open(main, 7).startsWith("Warning Signs (2)"));
	}
}
