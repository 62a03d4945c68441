/*
 * Lists bookmarked questions from the database and lets the user filter them by typed text, open
 * one on its own screen, start a test made of all of them, or clear every bookmark.
 * populateQuestion fills topiclist, the ID array arr and the count countProgress from one query,
 * then sets the list adapter. The start-test button hands arr and the count to QuestionActivity.
 * The text watcher and item listener are fields created with the fragment, and they use
 * questionAdapter only when they fire, after onCreateView has run populateQuestion.
 */
package com.quavilio.ftt;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarkFragment extends Fragment {

	/**
	 * One map per bookmarked question, keyed "questionID" and "questionName" to match the adapter;
	 * populateQuestion only appends, so a reload must clear it first.
	 */
	public ArrayList<HashMap<String, String>> topiclist = new ArrayList<HashMap<String, String>>();
	public static boolean topic = true;
	DatabaseAdapter DBa;
	ListAdapter topicAdapter, questionAdapter;
	Context myContext;
	Button startTest, clear;
	int countProgress;
	/**
	 * IDs of the bookmarked questions in cursor order, with one slot per row.
	 */
	int[] arr;
	View rootView;
	ListView LV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bookmark, container, false);

		myContext = getActivity();
		// display the question list on the bookmark tab
		loadSmartBanner();
		populateQuestion();
		filterText = (EditText) rootView.findViewById(R.id.questionSearch);
		filterText.addTextChangedListener(filterTextWatcher);
		LV = (ListView) rootView.findViewById(R.id.listQuestionTopic);
		LV.setOnItemClickListener(itemListener);


		startTest = (Button) rootView.findViewById(R.id.startTest);
		startTest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent startQuestion = new Intent(getActivity(),
						QuestionActivity.class);
				// Marks the test as built from bookmarks, then passes the ID array and its length,
				// the length as a string under NoQ.
				startQuestion.putExtra("FromBookmark", "1");

				Bundle bundleQArray = new Bundle();

				bundleQArray.putIntArray("BookmarkArray", arr);

				startQuestion.putExtra("NoQ", "" + countProgress);
				startQuestion.putExtras(bundleQArray);

				startActivity(startQuestion);

			}

		});
		
		clear = (Button) rootView.findViewById(R.id.clear);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				confirmClear();

			}

		});
		
		// populateQuestion has filled topiclist by now; an empty list means no bookmarks, so the
		// test and clear buttons are hidden.
		if (topiclist.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(getActivity(),
							R.style.AlertDialogCustom));
			builder.setMessage(
					"No Bookmark Found\nTo bookmark a question, press on 'bookmark' button when viewing questions.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
									
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			startTest.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
		}

		return rootView;

	}


	private void loadSmartBanner() {

		AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

	}

	public void populateQuestion() {

		String questionID, questionName;

		int i = 0;

		LV = (ListView) rootView.findViewById(R.id.listQuestionTopic);

		DBa = new DatabaseAdapter(myContext);
		DBa.open();

		Cursor progressCursor = DBa.retrieveQuestionByFav();

		// arr is sized from the same count, so each cursor row gets exactly one slot.
		countProgress = progressCursor.getCount();

		arr = new int[countProgress];

		if (progressCursor != null && countProgress > 0) {

			progressCursor.moveToFirst();

			do {

				// Column 1 holds the question ID and column 3 its title; the ID must parse as an
				// int to go into arr.
				questionID = progressCursor.getString(1);
				questionName = progressCursor.getString(3);

				HashMap<String, String> map = new HashMap<String, String>();

				arr[i] = Integer.parseInt(questionID);

				map.put("questionID", questionID);
				map.put("questionName", questionName);

				topiclist.add(map);
				i++;
			} while (progressCursor.moveToNext());

		}

		progressCursor.close();
		DBa.close();

		// Binds each map's two keys to the two TextViews of list_question, in the order given;
		// SimpleAdapter also supplies the filter the text watcher uses.
		questionAdapter = new SimpleAdapter(myContext,

		topiclist,

		R.layout.list_question, new String[] { "questionID", "questionName" },

		new int[] { R.id.questionID, R.id.questionName });

		LV.setAdapter(questionAdapter);

	}
	private EditText filterText = null;
	   
	private  TextWatcher filterTextWatcher = new TextWatcher() {

	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
			
	    	((Filterable)questionAdapter).getFilter().filter(s);
	    }
	};
	
	protected void confirmClear() {

		new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						R.style.AlertDialogCustom))
				.setTitle("Clear all favourited questions?")
				.setMessage("This action cannot be undone, are you sure?")
				.setIcon(R.drawable.ab_background_textured_fttlearner)
				.setPositiveButton("Clear",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								DBa.open();
								// Clears every bookmark, then reloads; topiclist is emptied first
								// because populateQuestion appends to it.
								DBa.updateBookmark();
								DBa.close();
								topiclist.clear();
								populateQuestion();
								startTest.setVisibility(View.GONE);
								clear.setVisibility(View.GONE);

							}

						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
		 					public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();

	}
	
	
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, final View view,

		int position, long id) {

			// take the row from the adapter so a filtered list maps to the right question
			@SuppressWarnings("unchecked")
			HashMap<String, String> row = (HashMap<String, String>) parent.getItemAtPosition(position);
			String questionValue = row.get("questionID");

			// Opens the single-question screen for the tapped ID, with the Bookmark extra set to
			// "1".
			Intent startQuestion = new Intent(getActivity(), SingleQuestionAnsActivity.class);

			startQuestion.putExtra("QuestionID", questionValue);
			startQuestion.putExtra("Bookmark", "1");

			startActivity(startQuestion);

		}

	};
}
