package com.quavilio.ftt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	@Before
	public void load() {
		TestSupport.loadBank();
	}

	private static MainActivity openBookmarks() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_bookmarks);
		main.getFragmentManager().executePendingTransactions();
		return main;
	}

	@Test
	public void bookmarkedQuestionsAreListedPractisedAndCleared() throws Exception {
		QuestionActivity practice = PracticeTest.startPractice();
		practice.findViewById(R.id.favButton).performClick();
		PracticeTest.answer(practice, true);
		practice.findViewById(R.id.nextButton).performClick();
		practice.findViewById(R.id.favButton).performClick();

		MainActivity main = openBookmarks();
		ListView list = (ListView) main.findViewById(R.id.listQuestionTopic);
		assertEquals(2, list.getAdapter().getCount());

		main.findViewById(R.id.startTest).performClick();
		QuestionActivity test = TestSupport.start(QuestionActivity.class, TestSupport.nextStarted(main, QuestionActivity.class));
		TestSupport.waitFor(() -> PracticeTest.text(test, R.id.questionNo).startsWith("Question 1"));
		assertEquals("Question 1 of 2", PracticeTest.text(test, R.id.questionNo));

		main.findViewById(R.id.clear).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Clear all favourited questions?", shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.startTest).getVisibility());
	}

	@Test
	public void withNoBookmarkTheNoticeShowsAndBothButtonsAreHidden() {
		MainActivity main = openBookmarks();
		assertEquals(true, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("No Bookmark Found"));
		assertEquals(View.GONE, main.findViewById(R.id.startTest).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.clear).getVisibility());
	}
}
