/*
 * Lists past test results from the database in a grid and opens a stored test again when an entry
 * is tapped. deployLayout reads every history row into Histories, builds the grid adapter and
 * wires the delete button, and onCreateView calls it before checking whether any history exists.
 * Tapping an entry joins that history's stored answers with their questions and passes the result
 * to TestResults. The shared db adapter is opened and closed around each use, and clearing the
 * history runs deployLayout again to rebuild the grid.
 */
package com.quavilio.ftt;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavilio.adapter.HistoryGridViewAdapter;
import com.quavilio.classes.History;
import com.quavilio.classes.Question;
import com.quavilio.sqllite.DatabaseAdapter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AnalysisFragment extends Fragment {
	GridView gridView;
	View rootView; 
	HistoryGridViewAdapter customGridAdapter ;
	private final String FRAGMENT_NAME = "AnalysisFragment";
	private DatabaseAdapter db;
	/**
	 * Grid entries in database order; the grid position indexes straight into this list.
	 */
	ArrayList<History> Histories;
	ArrayList<Question> QuestionsList;

	Intent myIntent;
	RelativeLayout ll;
	Context context;
	Button deleteBtn;
	LayoutInflater inflater;
	ViewGroup container;
	

	private void loadSmartBanner() {

		AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		this.container=container;
		rootView = inflater.inflate(R.layout.fragment_community, container,
				false);
		loadSmartBanner();
		
		
		// Must run before the size check below, since it creates and fills Histories.
		deployLayout();

		if (Histories.size() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(getActivity(),
							R.style.AlertDialogCustom));
			builder.setMessage(
					"No Test History Found\nRecords are stored when after completion of Tests.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog, int id) {
									
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			// With no history there is nothing to clear, so the delete button is hidden.
			deleteBtn.setVisibility(View.GONE);
			
		}

		return rootView;

	}

	/**
	 * Builds a new Histories list on each call, so running it again after a delete shows the
	 * emptied table. A history row gives id, date, time, percent and status in columns 0 to 4.
	 */
	private void deployLayout() {
		ll = (RelativeLayout) rootView.findViewById(R.id.parentlayout);
		gridView = (GridView) ll.findViewById(R.id.gridView1);

		context = getActivity();

		db = new DatabaseAdapter(context);
		db.open();
		Histories = new ArrayList<History>();
		Cursor cursor = db.RetrieveAllHistory();

		deleteBtn = (Button) rootView.findViewById(R.id.DeleteBtn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				deletePrompt();
			}
		});

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {

				int ID = cursor.getInt(0);
				String date = cursor.getString(1);
				String time = cursor.getString(2);
				// Turns a stored hh:mm time into 12-hour form; for example "09:05" parses as 9:05
				// in the morning and prints as "9:05 AM". A time that fails to parse is kept as
				// stored.
				SimpleDateFormat f1 = new SimpleDateFormat("hh:mm");
				try {
					Date d = f1.parse(time);
					DateFormat f2 = new SimpleDateFormat("h:mm a");
					time = f2.format(d).toUpperCase(); // "11:00 PM"
				} catch (ParseException e) {
					time = cursor.getString(2);
				}

				String percent = cursor.getString(3);
				String status = cursor.getString(4);
				Log.d("percent", "" + percent);

				Histories.add(new History(cursor.getInt(0), date, time,
						cursor.getString(3), cursor.getString(4)));

				// The loop runs getCount times and moves one row per pass, so each row is read
				// once.
				cursor.moveToNext();

			}

		}

		cursor.close();
		db.close();
		customGridAdapter = new HistoryGridViewAdapter(getActivity(), R.layout.row_grid_history, Histories);
		gridView.setAdapter(customGridAdapter);
		

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent,
					View v, int position, long id) {

				// A new list on each tap, so questions from an earlier tap are not carried into
				// this one.
				QuestionsList = new ArrayList<Question>();
				History got = Histories.get(position);
				String HistoryID = String.valueOf(got.getId());

				db.open();
				// Each detail row gives a question ID in column 1 and the answer chosen for it in
				// column 2; the full question is then looked up by that ID.
				Cursor cursor = db.retrieveHistoryDetailsByKeyID(HistoryID);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					do {
						int questionID = cursor.getInt(1);
						String chosenAns = cursor.getString(2);

						Cursor cursor2 = db.retrieveQuestionByID(String
								.valueOf(questionID));
						if (cursor2 != null && cursor2.getCount() > 0) {

							cursor2.moveToFirst();
							do {
								// In the question row, columns 3 to 7 hold the title, the three
								// options and the correct answer.
								String questionName = cursor2.getString(3);
								String questionOpt1 = cursor2.getString(4);
								String questionOpt2 = cursor2.getString(5);
								String questionOpt3 = cursor2.getString(6);
								String correctAnswer = cursor2.getString(7);

								Question q1 = new Question(
										String.valueOf(questionID),
										questionName, questionOpt1,
										questionOpt2, questionOpt3,
										correctAnswer);
								// Keeps the stored choice next to the correct answer, so
								// TestResults receives both.
								q1.setchosenAnswer(chosenAns);

								QuestionsList.add(q1);

							} while (cursor2.moveToNext());
						}
						if (cursor2 != null) {
							cursor2.close();
						}

					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}

				db.close();
				myIntent = new Intent(getActivity(), TestResults.class);

				Bundle bund = new Bundle();
				Log.d("questionsize", ""+QuestionsList.size());
				bund.putSerializable("ListOfTestQuestions", QuestionsList);
				// TestResults gets the rebuilt list under ListOfTestQuestions and this fragment's
				// name as the caller.
				bund.putString("FromActivity", "AnalysisFragment");

				myIntent.putExtras(bund);
				startActivity(myIntent);
			}
		});

	}

	protected void deletePrompt() {

		new AlertDialog.Builder(
				new ContextThemeWrapper(getActivity(),
						R.style.AlertDialogCustom))
				.setTitle("Clear your history?")
				.setMessage("Are you sure? This action cannot be undone")
				.setIcon(R.drawable.ab_background_textured_fttlearner)
				.setPositiveButton("Clear All",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								db.open();
								// Deletes every history row, then rebuilds the grid from the now
								// empty table.
								db.DeleteAllHistory();
								db.close();
								deployLayout();
								deleteBtn.setVisibility(View.GONE);
							}

						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							@Override
		 					public void onClick(DialogInterface arg0, int arg1) {

							}
						}).show();

	}

}
