/*
 * Lists the questions of one topic, given in the arguments as "topicTitle", under a search box
 * that hides rows not matching the typed text. A background task fills three shared lists. idList
 * and nameList hold one entry each per question of the topic, and gridArray holds full Question
 * objects. onPostExecute then adds one row per name in list order, so child i of LV pairs with
 * nameList index i. Tapping a row opens that question by its ID, and the see-all button hands
 * gridArray and the topic to another screen.
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllQuestionFragment extends Fragment
{
    LinearLayout LV;
    ListAdapter topicAdapter, questionAdapter;
    public ArrayList<HashMap<String, String>> topiclist = new ArrayList<HashMap<String, String>>();
    DatabaseAdapter DBa;
    Context myContext;
    LayoutInflater inflate;
    View rootView;
    Button seeAll;
    public static boolean topic = true;
    /**
     * Topic read from the arguments; the literal string "null" means no topic was given, and then
     * no load starts.
     */
    private String chosenTopic;
    /**
     * Full Question objects built in doInBackground, later passed as a Serializable extra by the
     * see-all button.
     */
    ArrayList<Question> gridArray = new ArrayList<Question>();

    private EditText filterText = null;
    private List<String> nameList = new ArrayList<String>();
    /**
     * Kept in step with nameList: index i in both lists is the same question, and row i in LV
     * shows both.
     */
    private List<String> idList = new ArrayList<String>();

    /**
     * rootView must be inflated first, since the ad view is looked up inside it.
     */
    private void loadSmartBanner()
    {

        AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_questiontopic, container,
                false);
        myContext = getActivity();
        loadSmartBanner();

        inflate = inflater;
        //GETTING THE TOPIC OF QUESTION

        chosenTopic = getArguments().getString("topicTitle", "null");

        // The "null" default covers arguments without a topicTitle key; then the list stays empty
        // and the title is left unchanged.
        if (!chosenTopic.equals("null"))
        {
            // The task starts before LV is looked up below. This works because onPostExecute runs
            // later on the UI thread, after this method has returned.
            new RetrieveTopicQuestions().execute();
            Log.d("TOPIC CHOSEN ",""+chosenTopic);
            getActivity().getActionBar().setTitle(chosenTopic);
        }
        filterText = (EditText) rootView.findViewById(R.id.questionSearch);
        filterText.addTextChangedListener(filterTextWatcher);

        LV = (LinearLayout) rootView.findViewById(R.id.LLquestionTopic);

        Button seeAll = (Button) rootView.findViewById(R.id.seeAll);
        seeAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Sends the loaded questions and the topic name to AllTopicQuestionActivity, with
                // Bookmark passed as the string "0", as for single questions.
                Intent startAll = new Intent(AllQuestionFragment.this.getActivity(), AllTopicQuestionActivity.class);
                Bundle bund = new Bundle();
                bund.putSerializable("ListOfSelectedQuestions", gridArray);
                bund.putString("ChosenTopic", chosenTopic);
                startAll.putExtra("Bookmark", "0");
                startAll.putExtras(bund);
                startActivity(startAll);
            }
        });
        return rootView;
    }

    private class RetrieveTopicQuestions extends AsyncTask<String, String, String>
    {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog can't be cancelled, so it stays up until onPostExecute dismisses it.
            pDialog = new ProgressDialog(myContext);
            pDialog.setMessage("Just a sec");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // The lists are cleared before loading so that a rerun does not add duplicate names
            // or questions.
            nameList.clear();
            idList.clear();
            gridArray.clear();
        }

        @Override
        protected String doInBackground(String... params)
        {

            //open connection to the database
            DBa = new DatabaseAdapter(myContext);
            // A new adapter is opened on each run and closed before returning, so no connection
            // stays open between loads.
            DBa.open();
            Cursor progressCursor;
            progressCursor = DBa.retrieveQuestionNameByTopic(chosenTopic);

            int countProgress = progressCursor.getCount();
            // The first cursor holds one row per question of the topic, with the ID in column 0
            // and the name in column 1. moveToFirst plus do-while visits every row, and the count
            // check keeps the loop off an empty cursor.
            if (progressCursor != null && countProgress > 0)
            {
                progressCursor.moveToFirst();
                do {

                    // GETTING THE DATA FROM IN THE DATABASE
                    String questionID = progressCursor.getString(0);
                    //putting data into new list, so that it can be searched
                    idList.add(progressCursor.getString(0));
                    nameList.add(progressCursor.getString(1));
                    //second query to get the full question rows for that questionID
                    Cursor cursor2 = DBa.retrieveQuestionByID(questionID);
                    // Each ID is queried again for its full rows, and every row returned becomes
                    // one Question built from columns 1 and 3 to 7. For example, a topic with 3
                    // IDs that each return one row yields 3 names and 3 Questions.
                    if(cursor2 != null && cursor2.getCount() > 0)
                    {
                        cursor2.moveToFirst();
                        do
                        {
                            gridArray.add(new Question(cursor2.getString(1),cursor2.getString(3), cursor2.getString(4),cursor2.getString(5), cursor2.getString(6), cursor2.getString(7)));

                        }while(cursor2.moveToNext());
                    }
                    // The inner cursor is closed once per ID, so cursors don't accumulate over a
                    // large topic.
                    if(cursor2 != null)
                    {
                        cursor2.close();
                    }

                } while (progressCursor.moveToNext());
            }
            progressCursor.close();
            DBa.close();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            int size = nameList.size();
            // An empty topic gets one centred placeholder row instead of question rows.
            if (size == 0) {
                LinearLayout ll = (LinearLayout) inflate.inflate(
                        R.layout.list_questiontopic, null);
                TextView name = (TextView) ll.findViewById(R.id.questionName);
                name.setText("No encounter available");
                name.setGravity(Gravity.CENTER);
                LV.addView(ll);
            } else {
                // Rows are appended in list order, which keeps child index i matched with nameList
                // index i for the filter.
                for (int i = 0; i < size; i++) {
                    final LinearLayout ll = (LinearLayout) inflate.inflate(
                            R.layout.list_questiontopic, null);

                    ll.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View vb) {
                            // The ID is read from this row's own TextView at click time rather
                            // than captured from i, so it always belongs to the tapped row.
                            TextView ID = (TextView) ll
                                    .findViewById(R.id.questionID);

                            Intent startQuestion = new Intent(
                                    AllQuestionFragment.this.getActivity(),
                                    SingleQuestionAnsActivity.class);
                            startQuestion.putExtra("QuestionID", ID.getText()
                                    .toString());
                            startQuestion.putExtra("Bookmark","0");
                            startActivity(startQuestion);
                        }
                    });

                    TextView name = (TextView) ll.findViewById(R.id.questionName);
                    TextView ID = (TextView) ll.findViewById(R.id.questionID);

                    String nameValue = nameList.get(i).toString();
                    String IDValue = idList.get(i).toString();
                    ID.setText(IDValue);
                    name.setText(nameValue);


                    LV.addView(ll);

                }
            }
            // Closes the dialog opened in onPreExecute once all rows are added.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    /**
     * Filters in afterTextChanged with a case-insensitive substring test against nameList. With
     * "ang" typed, a row named "Triangle" stays visible and "Circle" is hidden. Empty text matches
     * every name, so clearing the box shows all rows again.
     */
    private TextWatcher filterTextWatcher = new TextWatcher()
    {

        public void afterTextChanged(Editable s)
        {
            // Lower-casing with a fixed locale keeps matching the same whatever the device
            // language is.
            String result = s.toString().toLowerCase(Locale.ENGLISH);
            int childCount = LV.getChildCount();
            // the placeholder row shown for an empty list has no name entry
            for (int i = 0; i < childCount && i < nameList.size(); i++) {
                if (!nameList.get(i).toLowerCase(Locale.ENGLISH)
                        .contains(result)) {
                    LV.getChildAt(i).setVisibility(View.GONE);

                } else if (nameList.get(i).toLowerCase(Locale.ENGLISH)
                        .contains(result)) {
                    LV.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    };

}
