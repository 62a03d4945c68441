/*
 * Drives the practice quiz from the main screen into the question screen and checks its navigation
 * rules. Each test first loads the bank, then startPractice opens the menu, presses Start, follows
 * the started intent and waits for question 1. The answer helper reads the question screen's own
 * gridArray and currentQuestion to click the right or a wrong option. The tests check that Next
 * stays put after a wrong answer, that Previous restores an earlier choice, and that Next on the
 * answered last question finishes the activity.
 */
package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

	/**
	 * Indexed by the one-based answer number minus one, so answer "1" maps to answer1 and "3" to
	 * answer3.
	 */
	static final int[] OPTIONS = { R.id.answer1, R.id.answer2, R.id.answer3 };

	@Before
	public void load() {
		// Questions must be in place before any quiz screen reads them.
		TestSupport.loadBank();
	}

	/** Opens Practice from the main screen and presses Start; returns the question screen once loaded. */
	static QuestionActivity startPractice() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_practice);
		// Polls the looper until the Start button exists, so the click below never lands on a null
		// view.
		TestSupport.waitFor(() -> main.findViewById(R.id.start) != null);
		main.findViewById(R.id.start).performClick();
		Intent intent = TestSupport.nextStarted(main, QuestionActivity.class);
		QuestionActivity question = TestSupport.start(QuestionActivity.class, intent);
		// Returning only after "Question 1" shows means callers can read gridArray and
		// currentQuestion safely.
		TestSupport.waitFor(() -> text(question, R.id.questionNo).startsWith("Question 1"));
		return question;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the correct option of the question shown, or a wrong one. */
	static void answer(QuestionActivity activity, boolean correct) {
		// The stored answer is one-based text, so "2" gives right = 1 and answer2; a wrong pick
		// shifts one place mod 3, so right = 2 gives 0 (answer1) and never equals right.
		int right = Integer.parseInt(activity.gridArray.get(activity.currentQuestion).getCorrectAnswer()) - 1;
		((RadioButton) activity.findViewById(OPTIONS[correct ? right : (right + 1) % 3])).performClick();
	}

	@Test
	public void nextMovesOnOnlyAfterTheCorrectAnswer() throws Exception {
		QuestionActivity question = startPractice();
		assertEquals("Question 1 of 10", text(question, R.id.questionNo));

		answer(question, false);
		assertEquals("Wrong Answer", text(question, R.id.check_answer));
		question.findViewById(R.id.nextButton).performClick();
		// A wrong answer does not unlock Next, so the screen stays on question 1.
		assertEquals("Question 1 of 10", text(question, R.id.questionNo));

		answer(question, true);
		assertEquals("Correct Answer", text(question, R.id.check_answer));
		question.findViewById(R.id.nextButton).performClick();
		assertEquals("Question 2 of 10", text(question, R.id.questionNo));
	}

	@Test
	public void previousChecksTheEarlierChoiceAgainAndTheLastNextEnds() throws Exception {
		QuestionActivity question = startPractice();
		answer(question, true);
		// Question 1's correct answer tells which option should still be checked after coming back
		// to it.
		String chosen = question.gridArray.get(0).getCorrectAnswer();
		question.findViewById(R.id.nextButton).performClick();
		question.findViewById(R.id.preButton).performClick();
		assertEquals("Question 1 of 10", text(question, R.id.questionNo));
		assertTrue(((RadioButton) question.findViewById(OPTIONS[Integer.parseInt(chosen) - 1])).isChecked());
		assertEquals("Correct Answer", text(question, R.id.check_answer));

		// Starts on question 1 again, so nine answer-and-Next rounds end on question 10.
		for (int i = 0; i < 9; i++) {
			answer(question, true);
			question.findViewById(R.id.nextButton).performClick();
		}
		assertEquals("Question 10 of 10", text(question, R.id.questionNo));
		// Only the last question labels the button End; stepping back restores Next, and the Next
		// press below only returns to question 10.
		assertEquals("End", text(question, R.id.nextButton));
		question.findViewById(R.id.preButton).performClick();
		assertEquals("Next", text(question, R.id.nextButton));
		question.findViewById(R.id.nextButton).performClick();
		assertEquals("Question 10 of 10", text(question, R.id.questionNo));
		answer(question, true);
		question.findViewById(R.id.nextButton).performClick();
		assertTrue(question.isFinishing());
	}
}
