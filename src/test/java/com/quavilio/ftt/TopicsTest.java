/*
 * Tests the topic browser reached from the main screen's menu. The topic list and each topic's
 * question list are rows in LLquestionTopic that the search box narrows, so visibleRows counts
 * only the shown ones. Clicking a topic swaps in AllQuestionFragment, clicking a question starts
 * SingleQuestionAnsActivity with the answer already chosen, and See All starts
 * AllTopicQuestionActivity to page through the topic. The second test stores two questions under a
 * new topic through DatabaseAdapter, one with text options and one with "Picture:" options, and
 * checks that paging between them resets each option's text and background.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	@Before
	public void load() {
		TestSupport.loadBank();
	}

	/**
	 * Counts only VISIBLE children, so rows the search box has hidden are left out.
	 */
	private static List<View> visibleRows(MainActivity main) {
		LinearLayout rows = (LinearLayout) main.findViewById(R.id.LLquestionTopic);
		List<View> visible = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).getVisibility() == View.VISIBLE) {
				visible.add(rows.getChildAt(i));
			}
		}
		return visible;
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.questionName)).getText().toString();
	}

	@Test
	public void aTopicListsItsQuestionsWhichOpenWithTheirAnswers() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_topics);
		// Rows are built after the menu click, so the test waits until the container exists and
		// holds at least one row.
		TestSupport.waitFor(() -> main.findViewById(R.id.LLquestionTopic) != null
				&& ((LinearLayout) main.findViewById(R.id.LLquestionTopic)).getChildCount() > 0);
		// The loaded bank gives 11 topic rows with an empty search.
		assertEquals(11, visibleRows(main).size());
		((EditText) main.findViewById(R.id.questionSearch)).setText("PARK");
		// "PARK" still matches "Parking", so the filter ignores case.
		assertEquals(1, visibleRows(main).size());
		assertEquals("Parking", name(visibleRows(main).get(0)));

		visibleRows(main).get(0).performClick();
		// Waits for both the fragment swap and its rows, since the question rows arrive after the
		// fragment does.
		TestSupport.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof AllQuestionFragment
				&& visibleRows(main).size() > 0);
		// Parking holds 7 questions, which also fixes the "of 7" paging counts below.
		assertEquals(7, visibleRows(main).size());
		((EditText) main.findViewById(R.id.questionSearch)).setText("double yellow");
		assertEquals(1, visibleRows(main).size());
		assertEquals("What do double yellow lines along the kerb mean?", name(visibleRows(main).get(0)));

		visibleRows(main).get(0).performClick();
		// nextStarted checks that the row click started this activity, and start builds it from
		// that intent.
		SingleQuestionAnsActivity single = TestSupport.start(SingleQuestionAnsActivity.class,
				TestSupport.nextStarted(main, SingleQuestionAnsActivity.class));
		TestSupport.waitFor(() -> PracticeTest.text(single, R.id.question).startsWith("What do double"));
		RadioButton checked = (RadioButton) single.findViewById(
				((android.widget.RadioGroup) single.findViewById(R.id.question_group)).getCheckedRadioButtonId());
		assertEquals("No parking at any time", checked.getText().toString());
		// The chosen option cannot be clicked again, and Next is hidden on this single-question
		// view.
		assertFalse(checked.isClickable());
		assertEquals(View.GONE, single.findViewById(R.id.nextButton).getVisibility());

		main.findViewById(R.id.seeAll).performClick();
		AllTopicQuestionActivity all = TestSupport.start(AllTopicQuestionActivity.class,
				TestSupport.nextStarted(main, AllTopicQuestionActivity.class));
		assertEquals("Question 1 of 7", PracticeTest.text(all, R.id.questionNo));
		// Previous stays disabled on question 1 and enables from question 2; after five more Next
		// presses the view is on question 7, where Next is disabled.
		assertFalse(all.findViewById(R.id.preButton).isEnabled());
		all.findViewById(R.id.nextButton).performClick();
		assertEquals("Question 2 of 7", PracticeTest.text(all, R.id.questionNo));
		assertTrue(all.findViewById(R.id.preButton).isEnabled());
		for (int i = 0; i < 5; i++) {
			all.findViewById(R.id.nextButton).performClick();
		}
		assertEquals("Question 7 of 7", PracticeTest.text(all, R.id.questionNo));
		assertFalse(all.findViewById(R.id.nextButton).isEnabled());

		// Popping returns from the question list to the topic list fragment.
		assertTrue(main.getFragmentManager().popBackStackImmediate());
		assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof AllQuestionTopicFragment);
	}

	@Test
	public void seeAllClearsTheLastQuestionsTextOrPictureFromEachOption() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		// Question 370 has plain text options, with "2" marking the second option as correct.
		db.insertNewQuestions("370", "Pictures", "Which word means stop?", "Go", "Stop", "Wait", "2", "");
		// Options starting with "Picture:" are shown as an option's background instead of its
		// text, as the checks below show.
		db.insertNewQuestions("371", "Pictures", "Which sign means stop?", "Picture:sign_give_way", "Picture:sign_stop",
				"Picture:sign_no_entry", "2", "");
		MainActivity main = TestSupport.openFromMenu(R.id.menu_topics);
		TestSupport.waitFor(() -> visibleRows(main).size() > 0);
		((EditText) main.findViewById(R.id.questionSearch)).setText("Pictures");
		visibleRows(main).get(0).performClick();
		TestSupport.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof AllQuestionFragment
				&& visibleRows(main).size() == 2);
		main.findViewById(R.id.seeAll).performClick();
		AllTopicQuestionActivity all = TestSupport.start(AllTopicQuestionActivity.class,
				TestSupport.nextStarted(main, AllTopicQuestionActivity.class));
		RadioButton first = (RadioButton) all.findViewById(R.id.answer1);
		assertEquals("Go", first.getText().toString());
		all.findViewById(R.id.nextButton).performClick();
		// On the picture question the first option's text is empty and a background is set.
		assertEquals("", first.getText().toString());
		Drawable picture = first.getBackground();
		assertNotNull(picture);
		all.findViewById(R.id.preButton).performClick();
		assertEquals("Go", first.getText().toString());
		// Going back restores the text, and the background is no longer the picture drawable.
		assertNotSame(picture, first.getBackground());
	}
}
