/*
 * Shows every question topic from the database as a tappable list, with a search box that hides
 * rows whose name doesn't contain the typed text. A background task fills nameList, then adds one
 * row per name in the same order, so child i of LV pairs with nameList index i. Tapping a row
 * replaces this fragment with an AllQuestionFragment for that topic and puts the change on the
 * back stack.
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AllQuestionTopicFragment extends Fragment {

	LinearLayout LV;
	ListAdapter topicAdapter;
	Bundle savedInstanceStateValue;
	public ArrayList<HashMap<String, String>> topiclist = new ArrayList<HashMap<String, String>>();
	DatabaseAdapter DBa;
	Context myContext;
	LayoutInflater inflate;
	View rootView;

	private EditText filterText = null;
	private List<String> nameList = new ArrayList<String>();

	private void loadSmartBanner() {

		AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_questiontopic, container,
				false);
		inflate = inflater;
		myContext = getActivity();

		loadSmartBanner();
		savedInstanceStateValue = savedInstanceState;
		
		// The task starts before LV is looked up below. onPostExecute runs on the UI thread after
		// onCreateView returns, so LV is set by then.
		new RetrieveTopics().execute();
			
        //FOR SEARCH ENGINE
        filterText = (EditText) rootView.findViewById(R.id.questionSearch);
        filterText.addTextChangedListener(filterTextWatcher);
		//LIST VIEW FROM XML
		LV = (LinearLayout) rootView.findViewById(R.id.LLquestionTopic);
		getActivity().getActionBar().setTitle("Question Topics");
		
		Button seeAll = (Button) rootView.findViewById(R.id.seeAll);
		// The shared layout's see-all button has no use on the topic list, so it is hidden.
		seeAll.setVisibility(View.GONE);
		
		return rootView;
	}

	private class RetrieveTopics extends AsyncTask<String, String, String> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(myContext);
			pDialog.setMessage("Just a sec");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			// Cleared so that a rerun, for example when the view is created again, does not append
			// the topics a second time.
			nameList.clear();
		}

		@Override
		protected String doInBackground(String... params) {

			//open connection to the database
			DBa = new DatabaseAdapter(myContext);
			// A new adapter is opened per run and closed before doInBackground returns.
			DBa.open();

			Cursor progressCursor;
			progressCursor = DBa.retrieveQuestionTopic();
			
			int countProgress = progressCursor.getCount();
			// Column 0 of each row is the topic name. The do-while after moveToFirst reads every
			// row, and the count check skips an empty cursor.
			if (progressCursor != null && countProgress > 0)
			{
				progressCursor.moveToFirst();
				do {
					// GETTING THE DATA FROM IN THE DATABASE
					nameList.add(progressCursor.getString(0));

				} while (progressCursor.moveToNext());
			}
			progressCursor.close();
			DBa.close();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			int size = nameList.size();
			// An empty result gets one centred placeholder row instead of topic rows.
			if (size == 0) {
				LinearLayout ll = (LinearLayout) inflate.inflate(
						R.layout.list_questiontopic, null);
				TextView name = (TextView) ll.findViewById(R.id.questionName);
				name.setText("No encounter available");
				name.setGravity(Gravity.CENTER);
				LV.addView(ll);
			} else {
				for (int i = 0; i < size; i++) {
					final LinearLayout ll = (LinearLayout) inflate.inflate(
							R.layout.list_questiontopic, null);

					ll.setOnClickListener(new View.OnClickListener() {
						public void onClick(View vb) {
							// The topic is read from this row's TextView at click time, so it is
							// the name shown on the tapped row.
							TextView name = (TextView) ll
									.findViewById(R.id.questionName);
			
							Fragment fragment = new AllQuestionFragment();

							Bundle args = new Bundle();
							// AllQuestionFragment reads this key and starts no load when it is
							// missing.
							args.putString("topicTitle", name.getText().toString());
							fragment.setArguments(args);

							FragmentManager fragmentManager = getFragmentManager();
							// replace plus addToBackStack lets Back return to this topic list; the
							// "allQuestions" tag names the new fragment so it can be found later.
							fragmentManager.beginTransaction()
									.replace(R.id.frame_container, fragment, "allQuestions")
									.addToBackStack(null)
									.commit();	
							
						}
					});

					TextView name = (TextView) ll.findViewById(R.id.questionName);

					String nameValue = nameList.get(i).toString();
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
	
	private TextWatcher filterTextWatcher = new TextWatcher() {

		public void afterTextChanged(Editable s) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Filtering runs on each change with a case-insensitive substring test. For example, "bio"
		// keeps a row named "Biology" and hides one named "Chemistry".
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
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

	};
}
