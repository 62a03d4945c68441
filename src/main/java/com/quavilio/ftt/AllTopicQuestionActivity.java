/*
 * Shows a read-only review of a list of questions passed in the starting intent, one at a time,
 * with previous and next buttons moving a shared index through the list. Each step goes through
 * displayQuestion. It fills in the question text or picture and the three options, checks the
 * correct option, locks all three, and sizes the navigation buttons by whether the question is
 * already bookmarked. checkFav reads that bookmark flag from the database, and the bookmark button
 * writes it and then hides itself.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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
import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;

public class AllTopicQuestionActivity extends Activity {

	/**
	 * Ans holds the current question's correct-answer code, which displayQuestion compares against
	 * "1", "2" and "3".
	 */
	String Ans, selected_ques_ID;
	private TextView questionTV, checkAnswer, questionNumber;
	private ImageView questionImage;
	private RadioButton answer1, answer2, answer3;

	GridView gridView;
	private RadioGroup question_group;
	/**
	 * Questions to show, taken from the starting intent; a title or option may carry the
	 * "Picture:" prefix.
	 */
	ArrayList<Question> gridArray = new ArrayList<Question>();
	Button previousButton, nextButton, favourite ;
	private Question mCurrenQuestion;
	DatabaseAdapter DBa;
	Context context;
	int[] arr;
	/**
	 * Index into gridArray of the shown question; the enable rules in displayQuestion keep it
	 * between 0 and the last index.
	 */
	int currentQuestion = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_topic_question);
		loadSmartBanner();

		checkAnswer = (TextView) findViewById(R.id.check_answer);
		question_group = (RadioGroup) findViewById(R.id.question_group);
		context = this;
		
	

		Intent intent = getIntent();
		Bundle bundle = getIntent().getExtras();
		// The list must hold at least one question, since displayQuestion reads index 0 as soon as
		// onCreate ends.
		gridArray = (ArrayList<Question>) bundle
				.getSerializable("ListOfSelectedQuestions");
		getActionBar().setTitle(bundle.getString("ChosenTopic") + " questions");
		
		
		questionNumber = (TextView) findViewById(R.id.questionNo);

		questionNumber.setText("Question");
		questionImage = (ImageView) findViewById(R.id.questionImage);
		questionTV = (TextView) findViewById(R.id.question);
		answer1 = (RadioButton) findViewById(R.id.answer1);
		answer2 = (RadioButton) findViewById(R.id.answer2);
		answer3 = (RadioButton) findViewById(R.id.answer3);
		favourite = (Button) findViewById(R.id.favButton);
		
		// previousButton and nextButton are only found further down; this listener can still use
		// them because it runs on a click, after onCreate has returned.
		favourite.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View arg0) {
		
							
				DatabaseAdapter db = new DatabaseAdapter(context);
				// Marks the shown question as bookmarked by writing "1", the same value checkFav
				// tests for.
				db.updateFavorite(mCurrenQuestion.getqID(), "1");
				
				favourite.setVisibility(View.GONE);
				Toast toast=Toast.makeText(getApplicationContext(),"Bookmarked!" , Toast.LENGTH_SHORT);
                toast.show();
                
                // With the bookmark button gone, previous and next take weight 5 each, the same
                // sizes displayQuestion gives an already bookmarked question.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
        				0, LinearLayout.LayoutParams.WRAP_CONTENT);

        		p.weight = 5f;
        		p.gravity = Gravity.BOTTOM;
                
        		previousButton.setLayoutParams(p);
        		nextButton.setLayoutParams(p);
			}
			
		});
		
		nextButton = (Button) findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				currentQuestion++;
				displayQuestion(currentQuestion);

			}

		});
		previousButton = (Button) findViewById(R.id.preButton);
		previousButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				currentQuestion--;
				displayQuestion(currentQuestion);

				
				
			}

		});

		if (intent.getExtras().getString("Bookmark").equals("1")) {
			favourite.setVisibility(View.GONE);
		}
		// Runs last so every view, including both navigation buttons, is found before
		// displayQuestion uses it.
		displayQuestion(currentQuestion);

	}

	private void loadSmartBanner() {

		AdView mAdView = (AdView) findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

	}

	/**
	 * The parameter hides the field of the same name; the click handlers change the field first
	 * and then pass it in.
	 */
	public void displayQuestion(int currentQuestion) {
	
		mCurrenQuestion = gridArray.get(currentQuestion);
		
		// A bookmarked question hides the bookmark button and gives previous and next weight 5
		// each; otherwise the button shows and they get 3.33 each.
		if(checkFav(mCurrenQuestion.getqID())){
	
			favourite.setVisibility(View.GONE);
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
    				0, LinearLayout.LayoutParams.WRAP_CONTENT);

    		p.weight = 5f;
    		p.gravity = Gravity.BOTTOM;
            
    		previousButton.setLayoutParams(p);
    		nextButton.setLayoutParams(p);
		}else{
			favourite.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
    				0, LinearLayout.LayoutParams.WRAP_CONTENT);

			 p.weight = 3.33f;
 			p.gravity = Gravity.BOTTOM;

    		previousButton.setLayoutParams(p);
    		nextButton.setLayoutParams(p);
		}
		// Disabling previous at index 0 and next at the last index keeps currentQuestion inside
		// the list, so the buttons never make gridArray.get go out of range.
		if (currentQuestion == 0) {
			previousButton.setEnabled(false);
		} else {

			previousButton.setEnabled(true);
		}
		checkAnswer.setText("");
		if (currentQuestion == gridArray.size() - 1) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
		questionImage.setVisibility(View.GONE);
		questionNumber.setText("");
		String question = mCurrenQuestion.getTitle();

		// A picture question has the form "Picture:<drawable>:<text>"; for example
		// "Picture:sign_a:What does it mean?" splits into title[1] "sign_a", the drawable name,
		// and title[2], the text shown.
		String[] title = question.split(":");

		if (question.startsWith("Picture:")) {

			questionImage.setVisibility(View.VISIBLE);
			questionTV.setText(title[2]);

			// Looks up the drawable by name at run time, in this app's own package.
			int id = getResources().getIdentifier(title[1], "drawable",
					getPackageName());
			questionImage.setBackgroundDrawable(getResources().getDrawable(id));

		} else {
			questionTV.setText(question);
		}

		String option1 = mCurrenQuestion.getA1();
		String[] op1 = option1.split(":");

		// An option of the form "Picture:<drawable>" is drawn as the button background. Any other
		// option is shown as plain text. Each clears what the other form left from the last question.
		if (option1.startsWith("Picture:")) {

			int id = getResources().getIdentifier(op1[1], "drawable",
					getPackageName());
			answer1.setBackgroundDrawable(getResources().getDrawable(id));
			answer1.setText("");
		} else {
			answer1.setText(option1);
			answer1.setBackgroundDrawable(null);
		}

		String option2 = mCurrenQuestion.getA2();
		String[] op2 = option2.split(":");

		if (option2.startsWith("Picture:")) {

			int id = getResources().getIdentifier(op2[1], "drawable",
					getPackageName());
			answer2.setBackgroundDrawable(getResources().getDrawable(id));
			answer2.setText("");
		} else {
			answer2.setText(option2);
			answer2.setBackgroundDrawable(null);
		}

		String option3 = mCurrenQuestion.getA3();
		String[] op3 = option3.split(":");

		if (option3.startsWith("Picture:")) {

			int id = getResources().getIdentifier(op3[1], "drawable",
					getPackageName());
			answer3.setBackgroundDrawable(getResources().getDrawable(id));
			answer3.setText("");
		} else {
			answer3.setText(option3);
			answer3.setBackgroundDrawable(null);
		}

		Ans = mCurrenQuestion.getCorrectAnswer();

		

		// Checks the option named by the correct answer; checking one button in the radio group
		// clears the others. Making all three unclickable turns the screen into a review rather
		// than a test.
		if (Ans.equals("1")) {
			answer1.setChecked(true);
		} else if (Ans.equals("2")) {
			answer2.setChecked(true);
		} else if (Ans.equals("3")) {
			answer3.setChecked(true);
		}
		answer1.setClickable(false);
		answer2.setClickable(false);
		answer3.setClickable(false);
		
		// Shown one-based, so index 0 of a 12-question list reads "Question 1 of 12".
		questionNumber.setText("Question " + String.valueOf(currentQuestion + 1) + " of "
				+ String.valueOf(gridArray.size()));
	}

	/**
	 * Reads column 8 of the question's row, and if several rows come back the last one wins. Only
	 * "1" counts as bookmarked; when no row comes back, check stays empty and the result is false.
	 */
	public boolean checkFav(String qID) {

		String check = "";
		DBa = new DatabaseAdapter(this);
		DBa.open();
		Cursor myCursor = DBa.retrieveQuestionByID(qID);
		if (myCursor != null && myCursor.getCount() > 0) {
			myCursor.moveToFirst();
			do {
				check = myCursor.getString(8);
			} while (myCursor.moveToNext());
		}
		myCursor.close();
		DBa.close();
		if (check.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.all_topic_question, menu);
		return true;
	}
	
	/**
	 * Act on selected menu option.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean methodResult = false;

		switch (item.getItemId()) {
		/**
		 * Action bar home selected.
		 */
		case android.R.id.home:
			onBackPressed();
			methodResult = true;
			break;
		default:
			methodResult = super.onOptionsItemSelected(item);
		}
		return methodResult;

	}

}
