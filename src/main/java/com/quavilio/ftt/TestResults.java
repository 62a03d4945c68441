/*
 * Shows the score of a finished test and a grid of numbered cells, one per question, each coloured
 * by whether the chosen answer matches the correct one. The question list arrives serialized in
 * the launching intent. onCreate scores it through initializeResults, then waits for the first
 * layout pass so the grid cells can be sized from the parent's width. Tapping a cell opens
 * TestResultsDetailsSingle with the whole list and a zero-based index. When the "FromActivity"
 * extra is "TestActivity", the result is written to the database and the back key asks for
 * confirmation before closing.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class TestResults extends Activity {

	private TextView mPercentTV;
	private TextView mFractionTV;

	private int number_of_rows;
	private int remainder;
	private String mPercent;

	/**
	 * Count of correctly answered questions, held as a double so the division in initializeResults
	 * yields a fraction rather than an integer quotient.
	 */
	private double mCorrectQues = 0;

	private int number_of_questions;

	private final int number_of_columns = 5;

	private ArrayList<Question> list_of_test_ques;

	private int segment_single_width;

	/**
	 * One-based number of the next question to place; the layout listener advances it across all
	 * rows, and it is the only thing telling each row where to resume.
	 */
	private int mCurrentQuesNum = 1;

	private String mTimeleft = "";

	private String mCallingActivity;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the screen reached with the "TestActivity" origin intercepts back; any other origin
		// keeps the default behaviour.
		if (mCallingActivity.equals("TestActivity") && (keyCode == KeyEvent.KEYCODE_BACK)) {
			exitByBackKey();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_results);

		Bundle bundle = getIntent().getExtras();
		list_of_test_ques = (ArrayList<Question>) bundle.getSerializable("ListOfTestQuestions");
		mTimeleft = bundle.getString("timeleft");

		// The time-up dialog appears only when the time-left extra is exactly this string; a null
		// extra skips it.
		if (mTimeleft != null && mTimeleft.equals("0: 1"))
			TimeFinish();

		mCallingActivity = bundle.getString("FromActivity");
		mPercentTV = (TextView) findViewById(R.id.percent);
		mFractionTV = (TextView) findViewById(R.id.fraction);

		// code for determining number of questions correct and percent
		initializeResults();
		mPercentTV.setText(mPercent + "%");
		// Parsing works because mPercent is formatted with Locale.US; 90.00 or higher is green, so
		// 9 of 10 is green and 7 of 8 (87.50) is red.
		if (Double.parseDouble(mPercent) >= 90)
			mPercentTV.setTextColor(getResources().getColor(R.color.green));
		else
			mPercentTV.setTextColor(getResources().getColor(R.color.red));

		// dropping the trailing ".0" from the correct-answer count
		String x = ("" + mCorrectQues).substring(0, ("" + mCorrectQues).length() - 2);

		number_of_questions = list_of_test_ques.size();
		mFractionTV.setText(x + "/" + number_of_questions + " Questions Answered Correctly");

		// Twelve questions give 2 full rows and a remainder of 2, so the grid gets a third row
		// holding two cells.
		number_of_rows = number_of_questions / number_of_columns;
		remainder = number_of_questions % number_of_columns;
		final LinearLayout parentLayout = (LinearLayout) findViewById(R.id.summary_parent);

		final ViewTreeObserver vto = parentLayout.getViewTreeObserver();

		// the cells are sized from the parent's width, so they are built once layout is done
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				int parentWidth = parentLayout.getWidth();
				Log.d("ParentLayout = ", parentWidth + "");

				// A 500-pixel parent gives 100-pixel cells, five to a row.
				segment_single_width = parentWidth / number_of_columns;

				// Removing the listener keeps later layout passes from adding the rows again.
				parentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// A remainder adds one last, shorter row.
				for (int i = 0; i < number_of_rows + (remainder > 0 ? 1 : 0); i++) {
					LinearLayout host = (LinearLayout) getLayoutInflater().inflate(
							R.layout.segment_test_result, null);

					// The second condition ends the short last row once every question has been
					// placed.
					for (int x = 0; x < number_of_columns && mCurrentQuesNum <= number_of_questions; x++) {

						Question q = list_of_test_ques.get(mCurrentQuesNum - 1);

						String chosenAns = "";

						// An unanswered question becomes the empty string, so the comparison below
						// never runs on null.
						if (q.getChosenAnswer() != null)
							chosenAns = q.getChosenAnswer();

						String correcAns;
						int correctAnsInt = Integer.parseInt(q.getCorrectAnswer());
						correcAns = getCorrectAnsString(correctAnsInt, q);

						LinearLayout single = (LinearLayout) getLayoutInflater().inflate(
								R.layout.segment_single_test_result, null);

						LinearLayout LL = (LinearLayout) single.getChildAt(0);
						TextView quesNumTV = (TextView) single.findViewById(R.id.quesNumTV);
						quesNumTV.setText("" + mCurrentQuesNum);
						if (!chosenAns.equals(correcAns))
							LL.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.red_butt_selector));
						else
							LL.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.green_butt_selector));

						LL.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								TextView numberTV = (TextView) ((LinearLayout) v).getChildAt(0);

								// The cell's own number text is read back, so tapping cell "4"
								// opens index 3 of the list.
								int q_num = Integer.parseInt(numberTV.getText().toString()) - 1;

								Bundle bundle = new Bundle();
								bundle.putSerializable("ListOfTestQuestions", list_of_test_ques);
								bundle.putInt("QuestionNum", q_num);
								Intent intent = new Intent(TestResults.this,
										TestResultsDetailsSingle.class);
								intent.putExtras(bundle);
								startActivity(intent);

							}
						});

						LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(segment_single_width,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						single.setLayoutParams(llparams);
						single.setPadding(5, 5, 5, 5);
						host.addView(single);

						mCurrentQuesNum++;
					}

					parentLayout.addView(host);

				}

			}
		});

		if (mCallingActivity.equals("TestActivity")) {
			// save results to DB
			DatabaseAdapter DB = new DatabaseAdapter(this);
			// insertNewHistory must run first because the detail rows are stored under the ID it
			// returns.
			String historyID = DB.insertNewHistory(mPercent, mTimeleft);

			DB.insertNewHistoryDetails(historyID, list_of_test_ques);
			DB.close();
		}

	}

	/**
	 * Maps the one-based correct-answer position to that option's text; any position outside 1 to
	 * 3 yields an empty string.
	 */
	private String getCorrectAnsString(int correctAnsInt, Question q) {
		String correctAnswer = "";
		switch (correctAnsInt) {
		case 1:
			correctAnswer = q.getA1();
			break;
		case 2:
			correctAnswer = q.getA2();
			break;
		case 3:
			correctAnswer = q.getA3();
			break;
		default:
			break;
		}

		return correctAnswer;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_results, menu);
		return true;
	}

	/**
	 * Counts questions whose chosen answer equals the text of the correct option and stores the
	 * score as a two-decimal percentage string; onCreate must call it before reading mPercent.
	 */
	public void initializeResults() {

		for (int i = 0; i < list_of_test_ques.size(); i++) {

			Question q = list_of_test_ques.get(i);

			int correctAnsPos = Integer.parseInt(q.getCorrectAnswer());
			String correctAns = "";
			switch (correctAnsPos) {
			case 1:
				correctAns = q.getA1();
				break;
			case 2:
				correctAns = q.getA2();
				break;
			case 3:
				correctAns = q.getA3();
				break;
			default:
				break;
			}

			String chosenAns = q.getChosenAnswer();

			// Calling equals on the correct text means a null chosen answer simply counts as
			// incorrect.
			if (correctAns.equals(chosenAns))
				mCorrectQues++;
		}

		double rate = mCorrectQues / list_of_test_ques.size();
		Log.d("mCorrectQues", mCorrectQues+"");
		Log.d("list_of_test_ques", (double) list_of_test_ques.size()+"");
		Log.d("DECIMAL", rate+"");
		// Locale.US fixes the decimal point, so 7 of 8 becomes "87.50".
		mPercent = String.format(Locale.US, "%.2f", rate * 100.0);

	}

	/**
	 * Exit finishes the activity; Cancel only dismisses the dialog.
	 */
	protected void exitByBackKey() {

		new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AlertDialogCustom)).setTitle("Exit Test Summary?").setMessage(
				"You can review all test summaries in History").setIcon(
				R.drawable.ab_background_textured_fttlearner).setPositiveButton("Exit",

		new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {

				TestResults.this.finish();
			}
		})

		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {

			}
		}).show();

	}
	
	/**
	 * The single button only dismisses the dialog and leaves the results on screen.
	 */
	protected void TimeFinish(){
		
		new AlertDialog.Builder(new ContextThemeWrapper(this,
				R.style.AlertDialogCustom)).setTitle("The time is up!")
				.setMessage("Click on close to view test summary results")
				.setIcon(R.drawable.ab_background_textured_fttlearner)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						
					}
				}).show();

	}

}
