/*
 * Shows one question, identified by the "QuestionID" extra, with its stored answer already checked
 * and the options locked, plus a button to bookmark it. onCreate looks up the views and starts
 * RetreiveFeedTask, which reads the question row off the UI thread into gridArray and Ans. Its
 * onPostExecute then calls displayQuestion to fill the views and checks the radio button that
 * matches Ans. The favourite button, checkFav and the task each create their own DatabaseAdapter,
 * and checkFav and the task both assign it to the shared DBa field.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class SingleQuestionAnsActivity extends Activity 
{
	
	private ImageView questionImage;
	private TextView questionTV;
	private TextView questionNumber;
	private RadioButton answer1;
	private RadioButton answer2;
	private RadioButton answer3;
	private RadioGroup question_group;
	private TextView checkAnswer;

	private Button favourite;

	 private final String CORRECT_ANS_MSG ="Correct Answer";
	 private final String WRONG_ANS_MSG = "Wrong Answer";
	 DatabaseAdapter DBa;
	 Context context;
	 String selected_ques_ID;
	 /**
	  * Answer number as a string such as "1" to "3", taken from column 7 of the last row read;
	  * onPostExecute uses it to pick the radio button to check.
	  */
	 String Ans;
	 /**
	  * Holds the loaded questions; displayQuestion reads index currentQuestion, which stays 0 in
	  * this activity.
	  */
	 ArrayList<Question> gridArray = new ArrayList<Question>();
	 private Question mCurrenQuestion;	
	 int currentQuestion = 0; 
	 GridView gridView;

	 int[] arr	;
	 private void loadSmartBanner() {
		    AdView mAdView = (AdView) findViewById(R.id.AdView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    mAdView.loadAd(adRequest);
		  }
	 
	 protected void onCreate(Bundle savedInstanceState)
		{			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_question);
			loadSmartBanner();
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
			checkAnswer = (TextView) findViewById(R.id.check_answer);				
			question_group = (RadioGroup) findViewById(R.id.question_group);
			this.getActionBar().setTitle("Question Details");
			//getting question ID			
			this.context = this;
			Intent intent = getIntent();
			selected_ques_ID = intent.getExtras().getString("QuestionID");
			
			
			//setting question title 
			questionNumber = (TextView) findViewById(R.id.questionNo);
			questionNumber.setText("Question");
			
			
			questionImage = (ImageView) findViewById(R.id.questionImage);
			questionTV = (TextView) findViewById(R.id.question);
			answer1 = (RadioButton) findViewById(R.id.answer1);
			answer2 = (RadioButton) findViewById(R.id.answer2);
			answer3 = (RadioButton) findViewById(R.id.answer3);
			
			// The database is read in the background, and its results reach the views only in
			// onPostExecute, which is also when mCurrenQuestion becomes set.
			new RetreiveFeedTask().execute();			
			
			
			Button b = (Button) findViewById(R.id.nextButton);
			// The next and previous buttons are hidden because only the single question is shown.
			b.setVisibility(View.GONE);
			b = (Button) findViewById(R.id.preButton);
			b.setVisibility(View.GONE);
			
			favourite = (Button) findViewById(R.id.favButton);
			favourite.setOnClickListener(new View.OnClickListener() 
			 {
				@Override
				public void onClick(View arg0) 
				{
					// mCurrenQuestion is set by displayQuestion once the load finishes; before that
					// there is nothing to bookmark.
					if (mCurrenQuestion == null)
					{
						return;
					}
					DatabaseAdapter db = new DatabaseAdapter(context);
					// Stores "1" as the favourite flag, the same value checkFav compares against.
					db.updateFavorite(mCurrenQuestion.getqID(), "1");
					favourite.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "Bookmarked!", Toast.LENGTH_SHORT).show();
				}
			 });
			
			String fav = intent.getExtras().getString("Bookmark");
			
			// A "1" extra hides the button straight away, before the load finishes;
			// displayQuestion sets its visibility again from the database.
			if(fav.equals("1"))
			{
				favourite.setVisibility(View.GONE);
			}
			
			// A zero width with weight 10 makes the button's width come from its weight share in
			// the parent LinearLayout, and it is aligned to the bottom.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
			p.weight = 10;
			p.gravity = Gravity.BOTTOM;
			favourite.setLayoutParams(p);
						
		}
	 
	 
	 /**
	  * Fills the views from gridArray at the given index and shows the bookmark button only if the
	  * database does not already flag the question.
	  */
	 public void displayQuestion(int currentQuestion)
		{
			mCurrenQuestion = gridArray.get(currentQuestion);

			if(checkFav(mCurrenQuestion.getqID()))
			{
				favourite.setVisibility(View.GONE);
			}
			else
			{
				favourite.setVisibility(View.VISIBLE);
			}

			checkAnswer.setText("");		
			questionImage.setVisibility(View.GONE);

			questionNumber.setText("");

			String question = mCurrenQuestion.getTitle();
			// A title such as "Picture:sign_a:What does it mean?" splits into title[1] "sign_a",
			// used as a drawable resource name, and title[2], shown as the question text.
			String[] title =  question.split(":");
			int id;
			if(question.startsWith("Picture:"))
			{
				questionImage.setVisibility(View.VISIBLE);
				questionTV.setText(title[2]);
				// getIdentifier looks up the drawable's numeric ID by its name at runtime.
				id = getResources().getIdentifier(title[1], "drawable", getPackageName());
				questionImage.setBackgroundDrawable( getResources().getDrawable(id)); 
			}
			else
			{
				questionTV.setText(question);
			}

			String option1 = mCurrenQuestion.getA1();
			String[] op1 =  option1.split(":");
			// For a picture option only the image is set as the button background; its text is
			// left unchanged.
			if(option1.startsWith("Picture:"))
			{
				id = getResources().getIdentifier(op1[1], "drawable", getPackageName());
				answer1.setBackgroundDrawable( getResources().getDrawable(id)); 
			}
			else
			{
				answer1.setText(option1);
			}
			
			String option2 = mCurrenQuestion.getA2();
			String[] op2 =  option2.split(":");
			if(option2.startsWith("Picture:"))
			{
				id = getResources().getIdentifier(op2[1], "drawable", getPackageName());
				answer2.setBackgroundDrawable( getResources().getDrawable(id)); 
				
			}
			else
			{
				answer2.setText(option2);
			}			
			String option3 = mCurrenQuestion.getA3();
			String[] op3 =  option3.split(":");
			if(option3.startsWith("Picture:"))
			{
				id = getResources().getIdentifier(op3[1], "drawable", getPackageName());
				answer3.setBackgroundDrawable( getResources().getDrawable(id)); 
				
			}
			else
			{
				answer3.setText(option3);
			}			
		}
	 
	 
	 /**
	  * Returns true only when the value read from column 8 is "1"; with no rows, check stays ""
	  * and the result is false, and with several rows the last one decides.
	  */
	 public boolean checkFav(String qID)
		 {
			    String check="";
			    
				DBa = new DatabaseAdapter(this);
				DBa.open();
				Cursor myCursor = DBa.retrieveQuestionByID(qID);
				if(myCursor != null)
				{
					if(myCursor.getCount()>0)
					{	
						myCursor.moveToFirst();
						do
						{
							check = myCursor.getString(8);			    
						}while(myCursor.moveToNext());
					}
				}
				myCursor.close();
				DBa.close();
			    
			    if(check.equals("1"))
			    {
			    	return true;
			    }
			    else
			    {
			    	return false;
			    }
		 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.question, menu);
		return true;
	}
		
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The action bar's home button behaves the same as Back.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
	 
	 class RetreiveFeedTask extends AsyncTask<Void, Void, Void> 
		{


			@Override
			protected Void doInBackground(Void... params) 
			{
				try
				{	DBa = new DatabaseAdapter(SingleQuestionAnsActivity.this);
					DBa.open();
					Cursor myCursor;
					myCursor = DBa.retrieveQuestionByID(selected_ques_ID);
					if(myCursor != null)
					{
						if(myCursor.getCount()>0)
						{	
			
							myCursor.moveToFirst();
							do
							{
								// Builds the Question from columns 1 and 3 to 7, skipping column
								// 2; column 7 is also kept in Ans.
								gridArray.add( new Question( myCursor.getString(1),
										myCursor.getString(3), 
										myCursor.getString(4), 
										myCursor.getString(5),
										myCursor.getString(6), 
										myCursor.getString(7)));

								Ans = myCursor.getString(7);			    
							}while(myCursor.moveToNext());
						}
						myCursor.close();
					}
					DBa.close();
					

				}
				
				catch (Exception e)
				{
					// Errors are only logged, and onPostExecute still runs afterwards.
					Log.v("Error", e.getMessage());
				}
				return null;

			}

					
			@Override
			protected void onPostExecute(Void result) 
			{
				// Runs on the UI thread, after doInBackground has filled gridArray, because it
				// touches views.
				displayQuestion(currentQuestion);
				super.onPostExecute(result);
				
				
				// For example, Ans "2" checks answer2; any other value leaves every option
				// unchecked.
				if(Ans.equals("1"))
				{
					answer1.setChecked(true);
				}
				else if(Ans.equals("2"))
				{
					answer2.setChecked(true);
				}
				else if(Ans.equals("3"))
				{
					answer3.setChecked(true);
				}
				// Making the options unclickable stops the user from changing the answer shown.
				answer1.setClickable(false);
				answer2.setClickable(false);
				answer3.setClickable(false);
			}
		}


	
}
