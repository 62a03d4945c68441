/*
 * Puts Home in the frame container on first creation and lets the options menu choose what fills
 * it. Most menu entries swap a newly created fragment into the frame with a replace transaction.
 * The test and help entries start their own activities instead. Feedback opens a dialog whose text
 * goes to FeedbackMethods.collectInfo. Each fragment is created fresh when its entry is chosen, so
 * no screen keeps state across switches.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.quavilio.methods.FeedbackMethods;

/**
 * The app's main screen: shows Home first, and its options menu opens every other screen.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On re-creation the fragment manager restores the fragment that was showing, and adding
		// Home here would cover it.
		if (savedInstanceState == null) {
			showFragment(new HomeFragment());
		}
	}

	private void showFragment(Fragment fragment) {
		// replace removes whatever fragments the container held, so only one screen sits in the
		// frame at a time.
		getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			showFragment(new HomeFragment());
			return true;
		case R.id.menu_practice:
			showFragment(new PracticeFragment());
			return true;
		case R.id.menu_test:
			startActivity(new Intent(this, TestActivity.class));
			return true;
		case R.id.menu_topics:
			showFragment(new AllQuestionTopicFragment());
			return true;
		case R.id.menu_signs:
			showFragment(new SignListTopicFragment());
			return true;
		case R.id.menu_bookmarks:
			showFragment(new BookmarkFragment());
			return true;
		case R.id.menu_history:
			showFragment(new AnalysisFragment());
			return true;
		case R.id.menu_help:
			startActivity(new Intent(this, HelpActivity.class));
			return true;
		case R.id.menu_feedback:
			askFeedback();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Asks for the feedback text and sends it with the device details.
	 */
	private void askFeedback() {
		final EditText text = new EditText(this);
		new AlertDialog.Builder(this).setTitle("Feedback").setView(text)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The text is read when Send is pressed, not when the dialog opens, so it
						// holds what the user typed; an empty box is passed on as an empty string.
						new FeedbackMethods().collectInfo(MainActivity.this, text.getText().toString());
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
