/*
 * Lets the user choose how many practice questions to answer and starts QuestionActivity for them.
 * The seek bar's value plus 10 is kept in progress, and the label shows it only once a drag ends.
 * The start button passes the count as the string extra "NoQ", together with "Mode" set to
 * "Practice" and "FromBookmark" set to "0".
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PracticeFragment extends Fragment {
	SeekBar seekBar;
	/**
	 * Question count; 10 matches a seek value of 0 with the +10 offset, so the label is right
	 * before the first drag.
	 */
	int progress = 10;
	TextView textView;
	Button start;
	Intent goQuestion;

	private void loadSmartBanner(View rootView) {
		AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_practice, container,
				false);

		loadSmartBanner(rootView);
		RelativeLayout ll = (RelativeLayout) rootView
				.findViewById(R.id.parentLayout);

		seekBar = (SeekBar) ll.findViewById(R.id.seekBar1);
		textView = (TextView) ll.findViewById(R.id.textView1);
		start= (Button) ll.findViewById(R.id.start);
		start.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goQuestion = new Intent(getActivity(), QuestionActivity.class);            
				goQuestion.putExtra("Mode", "Practice");
				// Sent as a String because QuestionActivity reads "NoQ" with getString and
				// Integer.parseInt.
				goQuestion.putExtra("NoQ", String.valueOf(progress));
				// "0" makes QuestionActivity draw random question ids instead of reading a
				// "BookmarkArray".
				goQuestion.putExtra("FromBookmark", "0");
	            startActivity(goQuestion);  
			
			}
		});
		textView.setText(progress + " Questions!");

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// When Progress value changed.
			public void onProgressChanged(SeekBar seekBar, int progresValue,
					boolean fromUser) {
				// The 10 offset sets the minimum count; for example a seek value of 15 gives 25
				// questions.
				progress = progresValue + 10;
			}

			// Notification that the user has started a touch gesture.
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Notification that the user has finished a touch gesture
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The label is refreshed only on release, so while dragging it shows the previous
				// count even though progress is already current.
				textView.setText(progress + " Questions!");

			}
		});
		return rootView;
	}

}
