/*
 * Runs a quiz over a list of question ids and lets the user answer, move between questions and
 * bookmark them. onCreate takes the ids from a "BookmarkArray" extra or draws "NoQ" distinct
 * random ids. RetreiveFeedTask then loads the matching rows through DatabaseAdapter into gridArray
 * and shows the first question once loading ends. displayQuestion renders gridArray at
 * currentQuestion, including "Picture:" entries drawn from drawable resources. Checking an option
 * grades it and writes the result text, and the Next button advances only when that text reads
 * correct. The listeners share currentQuestion, gridArray and mCurrenQuestion.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavilio.classes.Global;
import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class QuestionActivity extends Activity {
	Context context;
	int[] arr; // Holds question id's
	/**
	 * selected_ques_size comes from "NoQ" and drives the "of N" label and the End test;
	 * currentQuestion is a zero-based index into gridArray.
	 */
	int selected_ques_size = 0, currentQuestion = 0;

	private ImageView checkAnswerIMG;
	private TextView checkAnswer, questionNumber, questionTV;
	private ImageView questionImage;
	private Question mCurrenQuestion;
	private RadioGroup question_group;
	private RadioButton answer1, answer2, answer3;
	private Button previousButton, nextButton, favourite;
	private final String CORRECT_ANS_MSG = "Correct Answer",
			WRONG_ANS_MSG = "Wrong Answer";
	/**
	 * Set only by the check listener; a correct-answer number other than 1 to 3 leaves the
	 * previous question's value in place.
	 */
	private String mCurrentCorrectAns;

	/**
	 * Filled on the background thread and read by displayQuestion only after onPostExecute, in the
	 * same order as arr provided each id gives one row.
	 */
	ArrayList<Question> gridArray = new ArrayList<Question>();
	GridView gridView;
	DatabaseAdapter DBa;

	private void loadSmartBanner() {
		AdView mAdView = (AdView) findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);

		// Loading Smart Banner Ads
		loadSmartBanner();

		getActionBar().setTitle("Practice");

		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		checkAnswer = (TextView) findViewById(R.id.check_answer);

		checkAnswerIMG = (ImageView) findViewById(R.id.check_answer_img);
		question_group = (RadioGroup) findViewById(R.id.question_group);

		context = this;

		Intent intent = getIntent();
		// "NoQ" is parsed before the bookmark check, so every caller must send it, the bookmark
		// path included.
		selected_ques_size = Integer.parseInt(intent.getExtras().getString(
				"NoQ")); // No. of questions to show
		Bundle bookmarkArray = intent.getExtras();

		// Checking whether this screen is opened from Bookmark list menu button
		if (intent.getExtras().getString("FromBookmark").equals("1")) {
			// The question count and the End label still come from "NoQ", so a bookmark caller
			// must pass a count equal to this array's length.
			arr = bookmarkArray.getIntArray("BookmarkArray"); // Choosing
																// Questions
		} else {
			Random rng = new Random();
			// LinkedHashSet drops duplicate draws and keeps draw order, so the loop ends only once
			// that many distinct ids exist; "NoQ" must not exceed Global.num_ques_in_bank.
			Set<Integer> generated = new LinkedHashSet<Integer>();
			while (generated.size() < selected_ques_size) {
				// nextInt(num_ques_in_bank) returns 0 to 368, so the ids run from 1 to 369.
				Integer next = rng.nextInt(Global.num_ques_in_bank) + 1; // Range of questions from
				// Database
				generated.add(next);

			}

			arr = new int[selected_ques_size];
			int index = 0;
			for (Integer i : generated) {
				arr[index++] = i;
			}

			if (intent.getExtras().getString("Mode").equals("Practice")) {

			} else if (intent.getExtras().getString("Mode").equals("Full")) {

			}
		}

		questionNumber = (TextView) findViewById(R.id.questionNo);
		questionImage = (ImageView) findViewById(R.id.questionImage);

		questionTV = (TextView) findViewById(R.id.question);

		answer1 = (RadioButton) findViewById(R.id.answer1);
		answer2 = (RadioButton) findViewById(R.id.answer2);
		answer3 = (RadioButton) findViewById(R.id.answer3);

		// displayQuestion runs in onPostExecute on the main thread after onCreate has returned, so
		// favourite and the listeners below are set by then.
		RetreiveFeedTask task = new RetreiveFeedTask();
		task.execute();

		nextButton = (Button) findViewById(R.id.nextButton);
		previousButton = (Button) findViewById(R.id.preButton);

		// Disables Previous because the quiz starts at index 0.
		check_ques_first(previousButton, nextButton);

		// To check whether current checked answer is right or wrong
		question_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck in displayQuestion fires this listener with -1, which is skipped so
				// clearing does not grade.
				if (checkedId > -1) {
					// The option of the checked button, as the question holds it, so that a picture
					// option, whose button shows no text, is judged too.
					String chosen_answer = checkedId == R.id.answer1 ? mCurrenQuestion.getA1()
							: checkedId == R.id.answer2 ? mCurrenQuestion.getA2() : mCurrenQuestion.getA3();
					Log.d("Checked Answer is ", "" + chosen_answer);

					// The correct answer is stored as an option number, 1 to 3, that picks the
					// matching option string.
					int correct = Integer.parseInt(mCurrenQuestion
							.getCorrectAnswer());
					switch (correct) {
					case 1:
						mCurrentCorrectAns = mCurrenQuestion.getA1();

						break;
					case 2:
						mCurrentCorrectAns = mCurrenQuestion.getA2();

						break;
					case 3:
						mCurrentCorrectAns = mCurrenQuestion.getA3();

						break;
					default:
						break;

					}
					// The chosen option is judged by comparing it with the correct option.
					if (chosen_answer.equals(mCurrentCorrectAns)) {
						checkAnswer.setText(CORRECT_ANS_MSG);
						checkAnswer
								.setTextColor(QuestionActivity.this
										.getResources().getColor(
												R.color.darkgreen));
						checkAnswerIMG.setBackgroundDrawable(QuestionActivity.this
								.getResources().getDrawable(
										R.drawable.correct));
					} else {
						Log.d("chosen", chosen_answer);
						Log.d("correct", mCurrentCorrectAns);

						checkAnswer.setText(WRONG_ANS_MSG);
						checkAnswer.setTextColor(Color.RED);
						checkAnswerIMG.setBackgroundDrawable(QuestionActivity.this
								.getResources().getDrawable(R.drawable.wrong));
					}

				}

			}
		});
		// Storing the chosen answer in Question Class
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stores the checked button's text on the Question so displayQuestion can check it
				// again on a later visit.
				if (question_group.getCheckedRadioButtonId() != -1) {
					int id = question_group.getCheckedRadioButtonId();

					RadioButton selected_rb = (RadioButton) question_group
							.findViewById(id);
					String chosen_answer = (String) selected_rb.getText();
					gridArray.get(currentQuestion)
							.setchosenAnswer(chosen_answer);

				}
				// Advancing depends on the result text, which displayQuestion clears, so each
				// question must be answered correctly before moving on; a wrong or missing answer
				// only vibrates.
				if (checkAnswer.getText().toString().equals(CORRECT_ANS_MSG)) {

					if (nextButton.getText().toString().equals("End")) {
						finish();
					} else {
						previousButton.setEnabled(true);
						currentQuestion += 1;
						displayQuestion(currentQuestion);
					}

				} else {
					Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

					// Vibrate for 200 milliseconds
					v.vibrate(200);

				}
				System.out.print("CurrentQUestion" + currentQuestion);
				System.out.print("Total Size" + selected_ques_size);
				// Example: with 10 questions, reaching index 9 gives 9 >= 9 and the label turns to
				// End, so the next correct press calls finish().
				if (currentQuestion >= selected_ques_size - 1) {

					nextButton.setText("End");

				}

			}
		});

		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Previous is enabled only after a move forward; check_ques_first disables it
				// again on returning to index 0.
				currentQuestion -= 1;

				check_ques_first((Button) view, nextButton);
				displayQuestion(currentQuestion);
			}
		});

		favourite = (Button) findViewById(R.id.favButton);

		// Code for Favourite Button
		favourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Writes the bookmark flag "1" for the current question, then hides the button and
				// widens the two navigation buttons.
				DatabaseAdapter DBa = new DatabaseAdapter(context);

				DBa.updateFavorite(mCurrenQuestion.getqID(), "1");

				favourite.setVisibility(View.GONE);
				Toast.makeText(getApplicationContext(), "Bookmarked!",
						Toast.LENGTH_SHORT).show();

				// Each navigation button gets weight 5 when the favourite button is hidden and
				// 3.33 when it is shown, so the row stays about evenly split. One LayoutParams
				// object is shared by both buttons.
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				p.weight = 5;
				p.gravity = Gravity.BOTTOM;

				previousButton.setLayoutParams(p);
				nextButton.setLayoutParams(p);

			}

		});

	}

	/**
	 * Only ever disables Previous at index 0 and keeps Next enabled; re-enabling Previous is left
	 * to the Next listener.
	 */
	private void check_ques_first(Button previous_butt, Button next_butt) {
		if (currentQuestion == 0) {
			previous_butt.setEnabled(false);
		}
		next_butt.setEnabled(true);
	}

	/**
	 * Loads one Question per returned row for each id in arr, in arr's order, mapping cursor
	 * columns 1 and 3 to 7 into the constructor.
	 */
	class RetreiveFeedTask extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... urls) {

			try {
				DBa = new DatabaseAdapter(QuestionActivity.this);
				DBa.open();
				for (int questionIndex : arr) {

					// start cursor
					Cursor myCursor = DBa.retrieveQuestionByID(String
							.valueOf(questionIndex));

					if (myCursor != null) {
						// Ids with no row add nothing, which leaves gridArray shorter than arr and
						// moves later questions to lower indices.
						if (myCursor.getCount() > 0) {

							// MoveToFirst, Is used cuz it will move the row to
							// first position
							myCursor.moveToFirst();
							do {
								gridArray
										.add(new Question(
												myCursor.getString(1),
												myCursor.getString(3),
												myCursor.getString(4),
												myCursor.getString(5),
												myCursor.getString(6),
												myCursor.getString(7))
								);

							} while (myCursor.moveToNext());

						}
						myCursor.close();
					}

				}
				DBa.close();

			} catch (Exception e) {
				// Any failure ends the loading loop, so gridArray keeps only the questions read
				// before it.
				Log.v("Error AAAAAAAA", e.getMessage());
			}
			return null;
		}

		protected void onPostExecute(Void unused) {

			displayQuestion(currentQuestion);

			super.onPostExecute(unused);
		}

	}

	/**
	 * The parameter shadows the field of the same name; both carry the index being shown.
	 */
	public void displayQuestion(int currentQuestion) {
		mCurrenQuestion = gridArray.get(currentQuestion);
		// checkFav opens and queries the database on the main thread each time a question is
		// shown.
		if(checkFav(mCurrenQuestion.getqID())){
			favourite.setVisibility(View.GONE);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.weight = 5;
			p.gravity = Gravity.BOTTOM;
			previousButton.setLayoutParams(p);
			nextButton.setLayoutParams(p);
			
		}else{
			favourite.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p.weight = 3.33f;
			p.gravity = Gravity.BOTTOM;
			previousButton.setLayoutParams(p);
			nextButton.setLayoutParams(p);
			
		}
		
		// Clears the previous pick and result before any saved choice is checked again below.
		question_group.clearCheck();
		checkAnswer.setText("");
		checkAnswerIMG.setBackgroundDrawable(null);
		questionImage.setVisibility(View.GONE);
		
		questionNumber.setText("Question " + String.valueOf(currentQuestion + 1)
				+ " of " + selected_ques_size);
		nextButton.setText(currentQuestion >= selected_ques_size - 1 ? "End" : "Next");

		Log.d("QuestionBank size is ", "" + gridArray.size());

		String select_answer = mCurrenQuestion.getChosenAnswer();

		// Setting the mixed text here
		String question = mCurrenQuestion.getTitle();
		// A picture title has the form "Picture:<drawable name>:<text>", so title[1] names the
		// image and title[2] is the shown text; text after a further colon is dropped.
		String[] title = question.split(":");

		if (question.startsWith("Picture:")) {
			questionImage.setVisibility(View.VISIBLE);
			questionTV.setText(title[2]);
			// Looks the drawable up by name at run time, so the name must match a drawable
			// resource in this package.
			int id = getResources().getIdentifier(title[1], "drawable",
					getPackageName());
			questionImage.setBackgroundDrawable(getResources()
					.getDrawable(id));
		} else {
			questionTV.setText(question);

		}

		String option1 = mCurrenQuestion.getA1();
		String[] op1 = option1.split(":");

		// Picture options show only an image, and the last question's text is cleared from them. A
		// saved choice is not restored as checked for them.
		if (option1.startsWith("Picture:")) {

			int id = getResources()
					.getIdentifier(op1[1], "drawable", getPackageName());

			answer1.setBackgroundDrawable(getResources().getDrawable(id));
			answer1.setText("");

		} else {
			answer1.setText(option1);
			answer1.setBackgroundDrawable(null);
			if (option1.equals(select_answer)) {

				answer1.setChecked(true);

			}

		}

		String option2 = mCurrenQuestion.getA2();
		String[] op2 = option2.split(":");

		if (option2.startsWith("Picture:")) {

			int id = getResources()
					.getIdentifier(op2[1], "drawable", getPackageName());
			answer2.setBackgroundDrawable(getResources().getDrawable(id));
			answer2.setText("");

		} else {
			answer2.setText(option2);
			answer2.setBackgroundDrawable(null);
			if (option2.equals(select_answer)) {

				answer2.setChecked(true);

			}
		}

		String option3 = mCurrenQuestion.getA3();
		String[] op3 = option3.split(":");

		if (option3.startsWith("Picture:")) {

			int id = getResources()
					.getIdentifier(op3[1], "drawable", getPackageName());
			answer3.setBackgroundDrawable(getResources().getDrawable(id));
			answer3.setText("");

		} else {
			answer3.setText(option3);
			answer3.setBackgroundDrawable(null);
			if (option3.equals(select_answer)) {

				answer3.setChecked(true);

			}
		}

	}

	/* This method checks whether current question is marked as favourite or not */

	public boolean checkFav(String qID) {

		// Starts empty, so a question with no row counts as not bookmarked.
		String check = "";

		DBa = new DatabaseAdapter(this);

		DBa.open();
		
		
		Cursor myCursor = DBa.retrieveQuestionByID(qID);
		if (myCursor != null && myCursor.getCount() > 0) {

			// MoveToFirst, Is used cuz it will move the row to first
			// position
			myCursor.moveToFirst();
			do {

				// Column 8 holds the bookmark flag
				check = myCursor.getString(8);
				

			} while (myCursor.moveToNext());
			

		}
		
		
		myCursor.close();
		DBa.close();
		
		
		// Only the exact string "1" counts as bookmarked.
		if (check.equals("1")) {
			return true;
		}

		else {
			return false;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.question, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

}
