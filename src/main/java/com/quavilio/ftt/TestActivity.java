/*
 * Runs a timed multiple-choice test of 50 questions drawn at random from a question database, then
 * hands the results to TestResults. onCreate draws the question ids, starts a countdown and starts
 * a background load. When the load finishes, a strip of numbered tabs is built and the first
 * question is shown. Next, Previous and the tabs all go through displayQuestion, which stores the
 * choice on the question being left in its Question object before drawing the new one. The test
 * ends through the End Test dialog or when the timer runs out. Both paths pass the whole question
 * list to TestResults, while the back key can abandon the test.
 */
package com.quavilio.ftt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavilio.classes.CountDownTimerPausable;
import com.quavilio.classes.Global;
import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * mCurrentQuestionNum and list_of_test_ques are the shared state. Every navigation path updates
 * the index first, then calls displayQuestion with the old and new index.
 */
public class TestActivity extends Activity {

    protected static final String ACTIVITY_NAME = "TestActivity";
    /**
     * The test length is fixed here. It sets how many ids are drawn, the "of 50" labels and the
     * last index (49) at which Next is disabled.
     */
    private final int num_test_ques = 50;
    /**
     * Filled on the background thread in draw order, then read only on the UI thread after
     * onPostExecute. Each entry holds the user's chosen answer, and the whole list is serialized
     * to TestResults.
     */
    private ArrayList<Question> list_of_test_ques = new ArrayList<>();
    private ArrayList<Integer> unanswered_questions = new ArrayList<>();
    private TextView questionTV, timerTV;
    private ImageView questionImage;
    private RadioButton answer1, answer2, answer3;
    private RadioGroup question_group;
    private Button nextButt, previousButt, favButton, endTest;
    private TextView checkAnswer, questionNumber;
    /**
     * Zero-based index into list_of_test_ques. It starts at 0, so the first displayQuestion call
     * shows question 1.
     */
    private int mCurrentQuestionNum;
    /**
     * Kept so the bookmark button knows which question id to update.
     */
    private Question mCurrentQuestion;
    private Random mRandom;
    private int[] ques_num_array;
    private Set<Integer> generated_numbers;
    private Timer mTestTimer;
    private Context mContext;
    private boolean adReceived;
    private final String CORRECT_ANS_MSG = "Correct Answer";
    private final String WRONG_ANS_MSG = "Wrong Answer";
    private long total = 3000000;
    private DatabaseAdapter mDBA;
    CountDownTimerPausable cdt;
    private InterstitialAd mInterstitialAd;
    //*******custom question finder variables********//
    private HorizontalScrollView hsv;
    /**
     * scrollPos and scrollWidth are set once the question strip is first laid out. The auto-scroll
     * then moves left from that right edge.
     */
    private int scrollPos;
    private int scrollWidth;
    private TimerTask scrollerSchedule;
    private Timer scrollTimer;
    /**
     * LL and TV point at the tab of the current question. handleQuestionList sets them, and
     * Next/Previous scroll the strip to LL.
     */
    private LinearLayout LL;
    private TextView TV;

    @Override
    protected void onPause() {
        // Stops the countdown while the activity is not in the foreground; onResume starts it
        // again.
        cdt.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        cdt.start();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true is returned), so the default finish never runs and the
        // quit dialog decides instead.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitByBackKey();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;

    }

    private void loadSmartBanner() {
        // The banner is requested once, from onCreate.
        AdView mAdView = (AdView) findViewById(R.id.AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    /**
     * Also called after an interstitial closes, so a fresh ad can be ready for the next End Test
     * press.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        loadSmartBanner();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        requestNewInterstitial();
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
        mContext = this;
        // Must run before the task starts, because doInBackground reads ques_num_array.
        setQuesNumArray();
        // The database is read off the UI thread. Views that depend on the questions are filled
        // only in onPostExecute.
        RetreiveTestQuest task = new RetreiveTestQuest();
        task.execute();
        timerTV = (TextView) findViewById(R.id.timerTV);
        // total, 3000000 ms, is a 50-minute test with a tick every second.
        cdt = new CountDownTimerPausable(total, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: 754000 ms gives toMinutes 12 and 754 − 720 = 34 seconds, shown as "12:
                // 34". There is no zero padding, so 65000 ms shows "1: 5".
                timerTV.setText(String.format("%d: %d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                // Above 600000 ms (10 minutes) the text is dark green; at 10 minutes or less it
                // turns dark red.
                if (millisUntilFinished > 600000) {
                    timerTV.setTextColor(getResources().getColor(R.color.darkgreen));

                } else timerTV.setTextColor(getResources().getColor(R.color.darkred));

            }

            // When time runs out, the answer chosen on the question shown is kept and the same
            // extras are sent as from the End Test dialog, so TestResults gets one format either way.
            public void onFinish() {
                // displayQuestion saves a choice only when the user leaves a question, so the
                // choice on the question still on screen is picked up here.
                if (question_group.getCheckedRadioButtonId() != -1) {
                    Question q = list_of_test_ques.get(mCurrentQuestionNum);
                    q.setchosenAnswer(checkedOption(q));
                }
                Intent intent = new Intent(TestActivity.this, com.quavilio.ftt.TestResults.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ListOfTestQuestions", list_of_test_ques);
                // The text shown on the timer at this moment is passed as the time left.
                bundle.putString("timeleft", timerTV.getText().toString());
                bundle.putString("FromActivity", "TestActivity");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        };
        cdt.start();
        getActionBar().setTitle("Test");
        //************************finish cdt********************//
        checkAnswer = (TextView) findViewById(R.id.check_answer);
        this.questionNumber = (TextView) this.findViewById(R.id.questionNo);
        this.questionImage = (ImageView) this.findViewById(R.id.questionImage);
        this.questionTV = (TextView) this.findViewById(R.id.question);
        this.answer1 = (RadioButton) this.findViewById(R.id.answer1);
        this.answer2 = (RadioButton) this.findViewById(R.id.answer2);
        this.answer3 = (RadioButton) this.findViewById(R.id.answer3);
        endTest = (Button) this.findViewById(R.id.EndTest);
        hsv = (HorizontalScrollView) findViewById(R.id.horizontal_scroll);
        final LinearLayout questionfinderLL = (LinearLayout) findViewById(R.id.scroll_parent);
        final ViewTreeObserver vtoLL = questionfinderLL.getViewTreeObserver();
        vtoLL.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Scrolls the strip to its right end on the first layout pass. The listener then
                // removes itself, so this block runs once and starts the leftward auto-scroll.
                hsv.scrollTo(questionfinderLL.getWidth(), 0);
                scrollWidth = questionfinderLL.getWidth();
                questionfinderLL.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                scrollPos = scrollWidth;
                startAutoScrolling();
            }
        });
        nextButt = (Button) this.findViewById(R.id.nextButton);
        favButton = (Button) this.findViewById(R.id.favButton);
        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the current question with "1" through updateFavorite and hides the button.
                // Previous and Next then get weight 5 each, the same layout displayQuestion uses
                // for an already bookmarked question.
                DatabaseAdapter db = new DatabaseAdapter(mContext);
                db.updateFavorite(mCurrentQuestion.getqID(), "1");
                v.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Bookmarked!", Toast.LENGTH_SHORT).show();
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
                p.weight = 5;
                p.gravity = Gravity.BOTTOM;
                previousButt.setLayoutParams(p);
                nextButt.setLayoutParams(p);
            }
        });
        previousButt = (Button) this.findViewById(R.id.preButton);
        question_group = (RadioGroup) this.findViewById(R.id.question_group);
        endTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is stored when nothing is checked. checkAnsweredQuestions and
                // handleQuestionList both count that as unanswered.
                String chosenAnswer = "";
                if (question_group.getCheckedRadioButtonId() != -1) {
                    chosenAnswer = checkedOption(list_of_test_ques.get(mCurrentQuestionNum));
                }
                Question q = list_of_test_ques.get(mCurrentQuestionNum);
                q.setchosenAnswer(chosenAnswer);
                // Refreshes the answered count first, because the dialog message is built from
                // that label's text.
                checkAnsweredQuestions();
                final TextView questionsRemaining_TV = (TextView) findViewById(R.id.QuestionsRemainingTV);
                // When an interstitial is ready, it is shown first and the dialog opens in
                // onAdClosed. Otherwise the dialog opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            requestNewInterstitial();
                            AlertDialog show  =  AskOption("Ending Test Session!",questionsRemaining_TV.getText().toString()+"\n Do you want to end the test and proceed to test results summary now?","End Test");
                            show.show();
                        }
                    });
                    mInterstitialAd.show();
                } else {
                    AlertDialog show  =  AskOption("Ending Test Session!",questionsRemaining_TV.getText().toString()+"\n Do you want to end the test and proceed to test results summary now?","End Test");
                    show.show();
                }

            }

        });
        nextButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no bounds check here. control_next_previous_behaviors disables Next on
                // index 49, which keeps the index in range.
                final int oldQuestion = mCurrentQuestionNum;
                mCurrentQuestionNum++;
                displayQuestion(oldQuestion, mCurrentQuestionNum);
                // LL has just been reset by handleQuestionList inside displayQuestion, so this
                // brings the new current tab into view.
                hsv.scrollTo((int) LL.getX(), 0);

            }
        });
        previousButt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oldQuestion = mCurrentQuestionNum;
                mCurrentQuestionNum--;
                displayQuestion(oldQuestion, mCurrentQuestionNum);
                hsv.scrollTo((int) LL.getX(), 0);

            }
        });
    }

    /**
     * Each tab's label is parsed back to a list index (label − 1). The current tab is drawn blue,
     * answered tabs dark green and the rest grey. Example: with mCurrentQuestionNum 4, tab "5"
     * turns blue and becomes LL/TV.
     */
    private void handleQuestionList(LinearLayout questionfinderLL) {
        for (int i = 0; i < questionfinderLL.getChildCount(); i++) {
            LinearLayout childLL = (LinearLayout) questionfinderLL.getChildAt(i);
            TextView questionNum = (TextView) childLL.findViewById(R.id.numberTV);
            // Relies on the tab labels matching list positions, as initializeQuestionFinder labels
            // them.
            Question q = list_of_test_ques.get(Integer.parseInt(questionNum.getText().toString()) - 1);
            String answer = q.getChosenAnswer();
            if (questionNum.getText().toString().equals(mCurrentQuestionNum + 1 + "")) {
                questionNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue));
                LL = childLL;
                TV = questionNum;
            } else {
                if (answer != null && !answer.equals("")) {
                    questionNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_dark));
                } else {
                    questionNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.grey));
                }
            }
        }
    }

    /**
     * The option of the checked button as the question holds it, so that a picture option, whose
     * button shows no text, is kept too.
     */
    private String checkedOption(Question q) {
        // Any checked id other than answer1 or answer2 maps to A3. Callers check for -1 (nothing
        // checked) before calling.
        int id = question_group.getCheckedRadioButtonId();
        return id == R.id.answer1 ? q.getA1() : id == R.id.answer2 ? q.getA2() : q.getA3();
    }

    /**
     * Opens its own adapter, looks up the question by id and returns true when column 8 of the
     * last row read is "1", the value the bookmark button passes to updateFavorite.
     */
    public boolean checkFav(String qID) {
        Cursor myCursor;
        String check = "";
        mDBA = new DatabaseAdapter(this);
        mDBA.open();
        myCursor = mDBA.retrieveQuestionByID(qID);
        // No rows leaves check as "", which gives false.
        if (myCursor != null && myCursor.getCount() > 0) {
            myCursor.moveToFirst();
            do {
                check = myCursor.getString(8);
            }
            while (myCursor.moveToNext());
        }
        myCursor.close();
        mDBA.close();
        return check.equals("1");
    }

    /**
     * Draws num_test_ques distinct question ids in 1..369, since nextInt(num_ques_in_bank) + 1
     * gives 1 to 369.
     * The LinkedHashSet drops repeated draws and keeps draw order, so the loop runs until 50
     * distinct ids exist. It would never end if num_test_ques exceeded 369.
     */
    private void setQuesNumArray() {
        generated_numbers = new LinkedHashSet<>();
        mRandom = new Random();
        int random_int;
        while (generated_numbers.size() < num_test_ques) {
            random_int = mRandom.nextInt(Global.num_ques_in_bank) + 1;
            generated_numbers.add(random_int);
        }
        ques_num_array = new int[num_test_ques];

        int index = 0;
        // ques_num_array[0] is the first id drawn and becomes test question 1.
        for (Integer i : generated_numbers) {
            ques_num_array[index++] = i;
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test, menu);
        return true;
    }

    /**
     * The order matters. The previous question's answer is read from the radio group before
     * clearCheck wipes it, then tabs and counts are refreshed, and the new question's options are
     * drawn and re-checked. On the first call from onPostExecute both indexes are 0, so question 1
     * just gets "" stored.
     */
    public void displayQuestion(int prevousQuestion, final int currentQuestion) {

        mCurrentQuestion = list_of_test_ques.get(currentQuestion);
        // A bookmarked question hides the bookmark button and widens Previous/Next to weight 5.
        // Otherwise they take 3.33 each and leave room for the visible button.
        if (checkFav(mCurrentQuestion.getqID())) {
            favButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 5;
            p.gravity = Gravity.BOTTOM;
            previousButt.setLayoutParams(p);
            nextButt.setLayoutParams(p);

        } else {
            favButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.weight = 3.33f;
            p.gravity = Gravity.BOTTOM;
            previousButt.setLayoutParams(p);
            nextButt.setLayoutParams(p);
        }
        String chosen_answer = "";
        // At this point the radio group still shows the choice made on the previous question.
        if (question_group.getCheckedRadioButtonId() != -1) {
            chosen_answer = checkedOption(list_of_test_ques.get(prevousQuestion));
        }
        Question q = list_of_test_ques.get(prevousQuestion);
        q.setchosenAnswer(chosen_answer);
        LinearLayout questionfinderLL = (LinearLayout) findViewById(R.id.scroll_parent);
        handleQuestionList(questionfinderLL);
        // Must come after the answer above is saved, or that choice would be lost.
        question_group.clearCheck();
        questionImage.setVisibility(View.GONE);
        questionNumber.setText("Question " + String.valueOf(currentQuestion + 1) + " of " + num_test_ques);
        // Read before the options are drawn, so it can be compared against each text option below.
        String select_answer = mCurrentQuestion.getChosenAnswer();
        control_next_previous_behaviors();

        String question = mCurrentQuestion.getTitle();
        // A picture title has the form "Picture:<drawable name>:<question text>". For example,
        // "Picture:sign:What is this?" shows the drawable named sign with the text "What is
        // this?".
        String[] title = question.split(":");
        if (question.startsWith("Picture:")) {
            questionImage.setVisibility(View.VISIBLE);
            questionTV.setText(title[2]);
            // The drawable is found by its resource name in this app's package.
            int idofPicture = getResources().getIdentifier(title[1], "drawable", getPackageName());
            questionImage.setBackgroundDrawable(getResources().getDrawable(idofPicture));
        } else {
            questionTV.setText(question);
        }

        String option1 = mCurrentQuestion.getA1();
        String[] op1 = option1.split(":");
        // A picture option gets a background image only, and the last question's text is cleared
        // from it. A saved choice is not re-checked for it. A text option is re-checked when it
        // equals the stored answer, because answers are stored as the option's text.
        if (option1.startsWith("Picture:")) {
            int idofPicture = getResources().getIdentifier(op1[1], "drawable", getPackageName());
            answer1.setBackgroundDrawable(getResources().getDrawable(idofPicture));
            answer1.setText("");
        } else {
            answer1.setText(option1);
            answer1.setBackgroundDrawable(null);
            if (option1.equals(select_answer)) {
                answer1.setChecked(true);
            }
        }

        String option2 = mCurrentQuestion.getA2();
        String[] op2 = option2.split(":");
        if (option2.startsWith("Picture:")) {
            int idofPicture = getResources().getIdentifier(op2[1], "drawable", getPackageName());
            answer2.setBackgroundDrawable(getResources().getDrawable(idofPicture));
            answer2.setText("");
        } else {
            answer2.setText(option2);
            answer2.setBackgroundDrawable(null);
            if (option2.equals(select_answer)) {
                answer2.setChecked(true);
            }
        }

        String option3 = mCurrentQuestion.getA3();
        String[] op3 = option3.split(":");
        if (option3.startsWith("Picture:")) {
            int idofPicture = getResources().getIdentifier(op3[1], "drawable", getPackageName());
            answer3.setBackgroundDrawable(getResources().getDrawable(idofPicture));
            answer3.setText("");
        } else {
            answer3.setText(option3);
            answer3.setBackgroundDrawable(null);
            if (option3.equals(select_answer)) {
                answer3.setChecked(true);
            }

        }
        // Refreshes the answered count, which now includes the answer just saved.
        checkAnsweredQuestions();
    }

    /**
     * Index 0 disables Previous. Index 49 (num_test_ques − 1) or higher disables Next. Any index
     * in between enables both.
     */
    private void control_next_previous_behaviors() {
        if (mCurrentQuestionNum == 0) {
            previousButt.setEnabled(false);
            nextButt.setEnabled(true);
        } else if (mCurrentQuestionNum >= num_test_ques - 1) {
            previousButt.setEnabled(true);
            nextButt.setEnabled(false);
        } else {
            previousButt.setEnabled(true);
            nextButt.setEnabled(true);
        }
    }

    /**
     * Counts questions whose chosen answer is non-null and non-empty. The total is num_test_ques,
     * not the list size, e.g. "Questions Answered = 12/50".
     */
    private void checkAnsweredQuestions() {
        final TextView questionsRemaining_TV = (TextView) findViewById(R.id.QuestionsRemainingTV);
        int questions_answered = 0;
        for (int i = 0; i < list_of_test_ques.size(); i++) {
            Question q1 = list_of_test_ques.get(i);
            if (q1.getChosenAnswer() != null && !q1.getChosenAnswer().equals("")) {
                questions_answered = questions_answered + 1;
            }
        }
        String text = "Questions Answered = " + questions_answered + "/" + num_test_ques;
        questionsRemaining_TV.setText(text);

    }

    // method to pop up dialog box.
    private AlertDialog AskOption(String title, String msg, String okay) {
        // The dialog is only built here; callers call show. Its positive button sends the same
        // extras as the countdown's onFinish.
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                        // set the message to display
                .setTitle(title)
                .setMessage(msg)
                        // set the icon to display
                .setIcon(R.drawable.ab_background_textured_fttlearner)
                        // set the positive button
                .setPositiveButton(okay, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // exit the activity
                                Intent intent = new Intent(TestActivity.this, com.quavilio.ftt.TestResults.class);
                                Bundle bundle = new Bundle();
                                // The list carries every chosen answer, so TestResults can score
                                // from it alone.
                                bundle.putSerializable("ListOfTestQuestions", list_of_test_ques);
                                bundle.putString("timeleft", timerTV.getText().toString());
                                bundle.putString("FromActivity", "TestActivity");
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        }
                )

                        // set negative button
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // hide the dialog box
                                dialog.dismiss();
                            }
                        }
                )
                .create();
        return myQuittingDialogBox;

    }

    protected void exitByBackKey() {

        // Quitting finishes the activity without opening TestResults. Cancel does nothing beyond
        // the dialog closing.
        AlertDialog alertbox = new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.AlertDialogCustom)).setTitle("Quiting the Test")
                .setMessage("Are you sure you want to quit the test without completing it?")
                .setIcon(R.drawable.ab_background_textured_fttlearner)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    // do something when the button is clicked
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                })
                .show();

    }

    /**
     * The null check on scrollTimer lets only one scroll timer be created. The task fires every 3
     * ms on the timer's own thread and posts each step to the UI thread, since views may only be
     * changed there.
     */
    public void startAutoScrolling() {
        if (scrollTimer == null) {
            scrollTimer = new Timer();

            final Runnable Timer_Tick = new Runnable() {
                public void run() {
                    moveScrollView();
                }
            };

            if (scrollerSchedule != null) {
                scrollerSchedule.cancel();
                scrollerSchedule = null;
            }

            scrollerSchedule = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(Timer_Tick);

                }
            };
            // for autoscrolling.
            scrollTimer.schedule(scrollerSchedule, 3, 3);
        }
    }

    public void moveScrollView() {
        // Each tick moves 1.5 px left, and the int cast truncates toward zero. From scrollX 100
        // the result is 98.5, cast to 98, so the strip moves 2 px. From scrollX 1 the result is
        // −0.5, cast to 0, which cancels the timer.
        scrollPos = (int) (hsv.getScrollX() - 1.5);
        if (scrollPos <= 0) {
            scrollTimer.cancel();
            scrollerSchedule.cancel();
        }
        hsv.scrollTo(scrollPos, 0);
    }

    class RetreiveTestQuest extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The adapter goes into the same mDBA field that checkFav also assigns.
                mDBA = new DatabaseAdapter(TestActivity.this);
                mDBA.open();
                Cursor myCursor = null;
                Log.d("Array Size =", "" + ques_num_array.length);
                for (int i = 0; i < ques_num_array.length; i++) {
                    // One query per drawn id. Each row read becomes a Question numbered i + 1,
                    // built from columns 1 and 3 to 7. If an id returns no row, nothing is added
                    // for it, and the list holds fewer than num_test_ques entries.
                    myCursor = mDBA.retrieveQuestionByID(String.valueOf(ques_num_array[i]));
                    if (myCursor != null && myCursor.getCount() > 0) {
                        myCursor.moveToFirst();
                        do {
                            list_of_test_ques.add(new Question((i + 1), myCursor.getString(1), myCursor.getString(3), myCursor.getString(4), myCursor.getString(5), myCursor.getString(6), myCursor.getString(7)));
                        }
                        while (myCursor.moveToNext());
                    } else Log.d("WHY IS IT EMPTY??", ques_num_array[i] + "'");
                    myCursor.close();
                }
            } catch (Exception e) {
                // Any exception stops the loop and keeps what was loaded so far. The finally block
                // still closes the adapter.
                Log.v("Error AAAAAAAA", e.getMessage());
            } finally {
                if (mDBA != null) mDBA.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. The tabs must exist before displayQuestion, because
            // handleQuestionList walks them.
            initializeQuestionFinder();
            displayQuestion(0, mCurrentQuestionNum);
            Log.d("total questions =", "" + list_of_test_ques.size());
            super.onPostExecute(result);
        }

        /**
         * Adds one tab per loaded question, labelled with its test question number. Tapping a tab
         * parses that label back to an index, e.g. "7" gives index 6, and navigates through
         * displayQuestion like Next and Previous do.
         */
        private void initializeQuestionFinder() {
            LinearLayout scroll_parent_view = (LinearLayout) findViewById(R.id.scroll_parent);
            for (int i = 0; i < list_of_test_ques.size(); i++) {
                Question q = list_of_test_ques.get(i);
                LinearLayout segment = (LinearLayout) getLayoutInflater().inflate(R.layout.segment_test_question_tab, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                segment.setLayoutParams(lp);
                TextView numberTV = (TextView) segment.getChildAt(0);
                numberTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int oldQuestion = mCurrentQuestionNum;
                        int question = Integer.parseInt(((TextView) v).getText().toString()) - 1;
                        mCurrentQuestionNum = question;
                        displayQuestion(oldQuestion, mCurrentQuestionNum);
                    }
                });
                TextView number_view = (TextView) segment.findViewById(R.id.numberTV);
                number_view.setText(q.getTest_question_num() + "");
                scroll_parent_view.addView(segment);
            }
        }
    }
}
