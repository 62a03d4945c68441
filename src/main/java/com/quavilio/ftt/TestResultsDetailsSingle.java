/*
 * Shows one question from a finished test, marks each of its three options correct or wrong, and
 * marks the user's own answer the same way. The question list and a zero-based index come from the
 * launching intent. correctAnsString fills the correctAns field from the question's one-based
 * correct position, and the option marks are only right after it has run.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavilio.classes.Question;

import java.util.ArrayList;

public class TestResultsDetailsSingle extends Activity {
	
	private Question q1;
	private String correctAns;
	private String chosenAns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_results_details_single);

		Bundle bund = getIntent().getExtras();

		int position = bund.getInt("QuestionNum");
		@SuppressWarnings("unchecked")
		ArrayList<Question> list_of_test_ques = (ArrayList<Question>) bund.getSerializable("ListOfTestQuestions");
       
		// The index is zero-based, matching the cell number minus one that TestResults sends.
		q1 = list_of_test_ques.get(position);
		correctAnsString();
		
		 TextView questionTitle = (TextView) findViewById (R.id.test);
		 TextView option1 = (TextView) findViewById (R.id.opt1);
		 TextView option2 = (TextView) findViewById (R.id.opt2);
		 TextView option3 = (TextView) findViewById (R.id.opt3);
		 
		 ImageView img1 = (ImageView) findViewById (R.id.opt1_img);
		 ImageView img2 = (ImageView) findViewById (R.id.opt2_img);
		 ImageView img3 = (ImageView) findViewById (R.id.opt3_img);
		 ImageView cimg = (ImageView) findViewById (R.id.chosenoptImg);
		 
		 TextView youranswer = (TextView) findViewById (R.id.youranswer);
		 
		 
		 
		 questionTitle.setText(q1.getTitle());
		 option1.setText(q1.getA1());
		 option2.setText(q1.getA2());
		 option3.setText(q1.getA3());
		 
		// With a correct position of 1 to 3 and distinct option texts, exactly one option gets the
		// correct mark. Any other position leaves correctAns null, and every option is marked
		// wrong.
		if (q1.getA1().equals(correctAns))
			   img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct));
			  else
			   img1.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong));
		  
		if (q1.getA2().equals(correctAns))
			   img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct));
			  else
			   img2.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong));
		  
		if (q1.getA3().equals(correctAns))
			   img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct));
			  else
			   img3.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong));
		  // A null or empty answer is replaced by a notice text, which is then compared like any
		  // other answer and shown in place of it.
		  if(q1.getChosenAnswer()==null || q1.getChosenAnswer().isEmpty())
		  {  chosenAns = "You did not answer this question";		
		  }
		  else
			  chosenAns = q1.getChosenAnswer();
		    if (chosenAns.equals(correctAns))
			     cimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.correct));
			    else
			     cimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.wrong));
		   
		    youranswer.setText(chosenAns);
		 
		
		
	}

	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_results_details_single, menu);
		return true;
	}

	
	/**
	 * Parses the stored position as an integer, so a non-numeric value throws
	 * NumberFormatException; positions outside 1 to 3 leave correctAns unchanged.
	 */
	public void correctAnsString()
	{
		   int correctPos = Integer.parseInt(q1.getCorrectAnswer());

		   switch (correctPos) {
		   case 1: correctAns = q1.getA1();
		    break;
		   case 2: correctAns = q1.getA2();
		    break;
		   case 3: correctAns = q1.getA3();
		    break;
		   default:
		    break;
		   }
	}
}
