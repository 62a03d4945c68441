/*
 * Robolectric tests of the bookmark screen, each starting from the bank that TestSupport.loadBank
 * puts in place. The first bookmarks two practice questions, then checks the list, its search
 * filter, opening one question, starting a test from the bookmarks and clearing them. The second
 * inserts a picture question straight into the database and runs it as a one-question test. The
 * third checks the notice shown when nothing is bookmarked.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.quavilio.sqllite.DatabaseAdapter;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	@Before
	public void load() {
		TestSupport.loadBank();
	}

	/** A word of the text that starts no word of the other row (the list's filter matches word starts). */
	private static String wordOnlyIn(String text, String other) {
		// Returns the first word of text that is not the start of any word in other, ignoring
		// case. For example, with text "Stop at lights" and other "stopping here", "Stop" starts
		// "stopping", so "at" is returned.
		for (String word : text.split(" ")) {
			boolean elsewhere = false;
			for (String o : other.split(" ")) {
				elsewhere |= o.toLowerCase().startsWith(word.toLowerCase());
			}
			if (!elsewhere) {
				return word;
			}
		}
		throw new AssertionError("no distinct word");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void bookmarkedQuestionsAreListedPractisedAndCleared() throws Exception {
		QuestionActivity practice = PracticeTest.startPractice();
		// The star is pressed before answering the first question and again after moving on, so
		// two different questions are bookmarked.
		practice.findViewById(R.id.favButton).performClick();
		PracticeTest.answer(practice, true);
		practice.findViewById(R.id.nextButton).performClick();
		practice.findViewById(R.id.favButton).performClick();

		MainActivity main = TestSupport.openFromMenu(R.id.menu_bookmarks);
		ListView list = (ListView) main.findViewById(R.id.listQuestionTopic);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0's question text is the search target. Every value of row 1 is joined into one
		// string, so the chosen word matches nothing in that row, whichever column the filter
		// reads.
		String first = ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("questionName").toString();
		((EditText) main.findViewById(R.id.questionSearch)).setText(wordOnlyIn(first,
				String.join(" ", ((HashMap<String, String>) list.getAdapter().getItem(1)).values())));
		// List filtering runs asynchronously, so the test polls for the count to drop instead of
		// asserting right after setText.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		SingleQuestionAnsActivity single = TestSupport.start(SingleQuestionAnsActivity.class,
				TestSupport.nextStarted(main, SingleQuestionAnsActivity.class));
		// The single screen's question text only needs to end the row's text, which lets the row
		// carry something before it.
		TestSupport.waitFor(() -> first.endsWith(PracticeTest.text(single, R.id.question)));
		((EditText) main.findViewById(R.id.questionSearch)).setText("");
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);

		main.findViewById(R.id.startTest).performClick();
		QuestionActivity test = TestSupport.start(QuestionActivity.class, TestSupport.nextStarted(main, QuestionActivity.class));
		TestSupport.waitFor(() -> PracticeTest.text(test, R.id.questionNo).startsWith("Question 1"));
		assertEquals("Question 1 of 2", PracticeTest.text(test, R.id.questionNo));

		main.findViewById(R.id.clear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear all favourited questions?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the confirm handler before the list and button are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.startTest).getVisibility());
	}

	@Test
	public void aSingleBookmarkedPictureQuestionIsJudgedByItsPictureAndEnds() throws Exception {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication());
		// The options are picture references, not text, and the right answer is "2", so tapping
		// answer2 must be judged correct.
		db.insertNewQuestions("370", "Pictures", "Which sign means stop?", "Picture:sign_give_way", "Picture:sign_stop",
				"Picture:sign_no_entry", "2", "");
		// This is the only bookmark, so the bookmark test has one question and its next button
		// reads End.
		db.updateFavorite("370", "1");
		MainActivity main = TestSupport.openFromMenu(R.id.menu_bookmarks);
		main.findViewById(R.id.startTest).performClick();
		QuestionActivity test = TestSupport.start(QuestionActivity.class, TestSupport.nextStarted(main, QuestionActivity.class));
		TestSupport.waitFor(() -> PracticeTest.text(test, R.id.questionNo).equals("Question 1 of 1"));
		assertEquals("End", PracticeTest.text(test, R.id.nextButton));
		test.findViewById(R.id.answer2).performClick();
		assertEquals("Correct Answer", PracticeTest.text(test, R.id.check_answer));
		test.findViewById(R.id.nextButton).performClick();
		assertTrue(test.isFinishing());
	}

	@Test
	public void withNoBookmarkTheNoticeShowsAndBothButtonsAreHidden() {
		MainActivity main = TestSupport.openFromMenu(R.id.menu_bookmarks);
		assertEquals(true, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No Bookmark Found"));
		assertEquals(View.GONE, main.findViewById(R.id.startTest).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.clear).getVisibility());
	}
}
