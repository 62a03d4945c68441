/*
 * Runs the 50-question mock test through its screens on the loaded bank. Helpers open the test
 * from the menu, find the right option for the question on screen by its text in the database, and
 * answer some questions before ending the test. Another helper counts the cells of the results
 * grid. The tests cover scoring and saved records, answers kept across navigation, quitting with
 * back, picture options, timeout and pausing.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MockTestTest {

	@Before
	public void load() {
		TestSupport.loadBank();
	}

	/** The correct option's index for the question on screen, found by its text in the bank. */
	static int correctOption(TestActivity test) {
		Map<String, Integer> answers = new HashMap<>();
		Cursor c = new DatabaseAdapter(test).retrieveAllQuestion();
		while (c.moveToNext()) {
			// Column 3 is keyed by its text after the last colon, which is matched against the
			// shown question. Column 7's option number, 1 to 3, becomes an index from 0 to 2.
			String[] title = c.getString(3).split(":");
			answers.put(title[title.length - 1], Integer.parseInt(c.getString(7)) - 1);
		}
		return answers.get(PracticeTest.text(test, R.id.question));
	}

	static TestActivity openTest() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_test);
		TestActivity test = TestSupport.start(TestActivity.class, TestSupport.nextStarted(main, TestActivity.class));
		// The strip gets its 50 question tabs once the questions are in place, so this count means
		// the test is ready to answer.
		TestSupport.waitFor(() -> ((LinearLayout) test.findViewById(R.id.scroll_parent)).getChildCount() == 50);
		return test;
	}

	/** Answers the first questions, `correct` of them rightly and one wrongly, and ends the test. */
	static TestResults finishTest(int correct) throws Exception {
		TestActivity test = openTest();
		// Runs correct+1 times. The last pass picks the next option modulo 3, which is always
		// wrong; for example, right index 2 gives (2+1)%3 = 0.
		for (int i = 0; i <= correct; i++) {
			int option = correctOption(test);
			int pick = i < correct ? option : (option + 1) % 3;
			((RadioButton) test.findViewById(PracticeTest.OPTIONS[pick])).performClick();
			test.findViewById(R.id.nextButton).performClick();
		}
		assertEquals("Questions Answered = " + (correct + 1) + "/50", PracticeTest.text(test, R.id.QuestionsRemainingTV));
		test.findViewById(R.id.EndTest).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ending Test Session!", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return TestSupport.start(TestResults.class, TestSupport.nextStarted(test, TestResults.class));
	}

	static int cells(TestResults results) {
		LinearLayout grid = (LinearLayout) results.findViewById(R.id.summary_parent);
		int count = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			count += ((LinearLayout) grid.getChildAt(i)).getChildCount();
		}
		return count;
	}

	@Test
	public void endingTheTestScoresTheAnswersAndSavesOneRecordWithFiftyDetails() throws Exception {
		// 3 right out of 50 is 6.00%. The wrong answer and the 46 unreached questions count as not
		// correct.
		TestResults results = finishTest(3);
		assertEquals("6.00%", PracticeTest.text(results, R.id.percent));
		assertEquals("3/50 Questions Answered Correctly", PracticeTest.text(results, R.id.fraction));
		assertEquals(50, cells(results));

		// Row 9, cell 4 is taken as the last question, which was never reached.
		LinearLayout lastRow = (LinearLayout) ((LinearLayout) results.findViewById(R.id.summary_parent)).getChildAt(9);
		((LinearLayout) lastRow.getChildAt(4)).getChildAt(0).performClick();
		TestResultsDetailsSingle details = TestSupport.start(TestResultsDetailsSingle.class,
				TestSupport.nextStarted(results, TestResultsDetailsSingle.class));
		assertEquals("You did not answer this question", PracticeTest.text(details, R.id.youranswer));

		// Back on a fresh summary asks first and leaves the activity running.
		TestSupport.pressBack(results);
		assertEquals("Exit Test Summary?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(results.isFinishing());

		DatabaseAdapter db = new DatabaseAdapter(results);
		Cursor history = db.RetrieveAllHistory();
		assertEquals(1, history.getCount());
		history.moveToFirst();
		// There is one detail row per test question, answered or not.
		assertEquals(50, db.retrieveHistoryDetailsByKeyID(history.getString(0)).getCount());
	}

	@Test
	public void previousAndTheTabsKeepEachChosenAnswer() throws Exception {
		TestActivity test = openTest();
		RadioButton first = (RadioButton) test.findViewById(R.id.answer2);
		String chosen = first.getText().toString();
		first.performClick();
		test.findViewById(R.id.nextButton).performClick();
		assertEquals("Question 2 of 50", PracticeTest.text(test, R.id.questionNo));
		// Question 2 starts unchecked, so the options are cleared between questions, and going
		// back restores the first choice.
		assertFalse(((RadioButton) test.findViewById(R.id.answer2)).isChecked());
		test.findViewById(R.id.preButton).performClick();
		assertTrue(((RadioButton) test.findViewById(R.id.answer2)).isChecked());

		// Child 0 of each tab container is the clickable tab, so container 9 opens question 10.
		LinearLayout tabs = (LinearLayout) test.findViewById(R.id.scroll_parent);
		((LinearLayout) tabs.getChildAt(9)).getChildAt(0).performClick();
		assertEquals("Question 10 of 50", PracticeTest.text(test, R.id.questionNo));
		((LinearLayout) tabs.getChildAt(0)).getChildAt(0).performClick();
		// Comparing the option text as well as the check shows the same option order returns, not
		// just the same position.
		assertEquals(chosen, ((RadioButton) test.findViewById(R.id.answer2)).getText().toString());
		assertTrue(((RadioButton) test.findViewById(R.id.answer2)).isChecked());
		assertEquals("Questions Answered = 1/50", PracticeTest.text(test, R.id.QuestionsRemainingTV));
	}

	@Test
	public void quittingWithBackClosesTheTestWithoutResults() throws Exception {
		TestActivity test = openTest();
		TestSupport.pressBack(test);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quiting the Test", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(test.isFinishing());
		assertNull(shadowOf(test).getNextStartedActivity());
	}

	@Test
	public void pictureOptionsAreKeptAndScoredLikeTextOptions() throws Exception {
		// Writes to the app's database file directly, giving every question the same three picture
		// options while leaving titles and answers as they were.
		SQLiteDatabase bank = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("FTT.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		bank.execSQL("update questionBankDb set firstOpt = ?, secondOpt = ?, thirdOpt = ?",
				new Object[] { "Picture:sign_give_way", "Picture:sign_stop", "Picture:sign_no_entry" });
		bank.close();
		TestResults results = finishTest(1);
		assertEquals("1/50 Questions Answered Correctly", PracticeTest.text(results, R.id.fraction));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void runningOutOfTimeKeepsTheAnswerShownAndOpensTheResults() throws Exception {
		TestActivity test = openTest();
		RadioButton chosen = (RadioButton) test.findViewById(R.id.answer1);
		chosen.performClick();
		// Fifty minutes of looper time outlasts the timer, so the results open on their own and
		// carry the answer chosen before time ran out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(50));
		Intent results = TestSupport.nextStarted(test, TestResults.class);
		assertEquals("0: 1", results.getStringExtra("timeleft"));
		assertEquals(chosen.getText().toString(),
				((ArrayList<Question>) results.getSerializableExtra("ListOfTestQuestions")).get(0).getChosenAnswer());
		assertTrue(test.isFinishing());
	}

	@Test
	public void pausingKeepsTheTimeLeft() throws Exception {
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
		TestActivity test = controller.get();
		// From a 50-minute start, 10.5 s gives 49: 49. Five paused minutes leave it unchanged, and
		// 10.5 s more give 49: 39, so paused time is not counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		assertEquals("49: 49", PracticeTest.text(test, R.id.timerTV));
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals("49: 49", PracticeTest.text(test, R.id.timerTV));
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		assertEquals("49: 39", PracticeTest.text(test, R.id.timerTV));
		assertEquals(test.getResources().getColor(R.color.darkgreen), ((TextView) test.findViewById(R.id.timerTV)).getCurrentTextColor());
		// Running time is now 10.5 + 10.5 + 2978 = 2999 s of 3000, so no results open yet and the
		// text has turned dark red; 2 s more end the timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2978000));
		assertEquals(null, shadowOf(test).getNextStartedActivity());
		assertEquals(test.getResources().getColor(R.color.darkred), ((TextView) test.findViewById(R.id.timerTV)).getCurrentTextColor());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(TestResults.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}
}
