/*
 * Shows how many days remain until a test date that the user picks, and keeps that date in the
 * "MyPref" shared preferences under "TestDate". onCreateView takes today's date at midnight as
 * date2, reads any saved date into date1 and prints the rounded day difference. Tapping the date
 * label calls showDialog, which opens DateDialogFragment starting at the Calendar now. The
 * dialog's DateDialogFragmentListener callback works out the difference again and saves the date
 * only when it lies in the future.
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quavilio.methods.DateDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeFragment extends Fragment {

	/**
	 * Starting date handed to the picker; it moves to the picked day only when that day is
	 * accepted, so reopening the dialog starts from the last saved test date.
	 */
	Calendar now;
	TextView TestDate;
	TextView diffDate;
	/**
	 * Pattern "dd-M-yyyy" matches the unpadded "day-month-year" strings built in showDialog, since
	 * parsing does not need the day to have two digits.
	 */
	SimpleDateFormat df;
	DateDialogFragment frag;
	SharedPreferences pref;
	Calendar cal;
	private Animation anim;
	/**
	 * The chosen test date, parsed from preferences or from the picker; date2 is today at
	 * midnight, and every countdown is date1 minus date2.
	 */
	Date date1 = null;
	Date date2 = null;

	private void loadSmartBanner(View mainView) {
		AdView mAdView = (AdView) mainView.findViewById(R.id.AdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_home, container,
				false);
		// Loading Smart Banner Ads
		loadSmartBanner(rootView);
		now = Calendar.getInstance();
		// The same formatter both writes and reads the stored string, so the saved text and the
		// parsed Date always agree on layout.
		df = new SimpleDateFormat("dd-M-yyyy");

		TestDate = (TextView) rootView.findViewById(R.id.TestDate);
		diffDate = (TextView) rootView.findViewById(R.id.CountDownTestDate);

		// Set a listener for pop up date picker
		TestDate.setOnClickListener(itemListener);

		cal = Calendar.getInstance();

		pref = getActivity().getApplicationContext().getSharedPreferences(
				"MyPref", 0); // 0 - for private mode

		try {
			// Formatting and then parsing drops the time of day, so date2 is today's midnight and
			// the difference to a midnight test date is whole days.
			date2 = df.parse(df.format(cal.getTime()));
		} catch (ParseException e) {

			e.printStackTrace();
		}

		pref = getActivity().getApplicationContext().getSharedPreferences(
				"MyPref", 0); // 0 - for private mode
		// The literal string "null" is the default and stands for "no date saved yet"; in that
		// case both labels keep their layout text.
		String date = pref.getString("TestDate", "null");

		if (!date.equals("null")) {

			try {
				date1 = df.parse(date);
			} catch (ParseException e) {

				e.printStackTrace();
			}

			TestDate.setText(date);

			// A day is 86,400,000 ms. A date two days ahead gives 172,800,000 / 86,400,000 = 2.
			// Rounding keeps a day that a daylight-saving change makes 23 or 25 hours long.
			int diffInDays = (int) Math.round((date1.getTime() - date2.getTime()) / (1000.0 * 60 * 60 * 24));

			// A difference of 0 means the test is today, so today and past dates both show the
			// finished message.
			if (diffInDays > 0) {

				diffDate.setText(diffInDays + " Days");

			} else {
				diffDate.setText("It's over!");
			}

		}

		return rootView;
	}

	// Day picker dialog listener
	private View.OnClickListener itemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			showDialog();

		}

	};

	/**
	 * Builds the picker with a listener that updates both labels, and shows it through a new
	 * fragment transaction tagged "DateDialogFragment".
	 */
	public void showDialog() {

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		frag = DateDialogFragment.newInstance(getActivity(),
				new DateDialogFragmentListener() {

					@Override
					public void updateChangedDate(int year, int month, int day) {

						// The picker's month is zero-based, hence +1; for example day 7 of month
						// index 2 gives "7-3-" followed by the year.
						String SelectedDate = String.valueOf(day) + "-"
								+ String.valueOf(month + 1) + "-"
								+ String.valueOf(year);

						TestDate.setText(SelectedDate);

						try {
							date1 = df.parse(SelectedDate);

						} catch (ParseException e) {

							e.printStackTrace();
						}
						int diffInDays = (int) Math.round((date1.getTime() - date2
								.getTime()) / (1000.0 * 60 * 60 * 24));

						// Only a future date is saved; picking today or a past day shows the
						// message but leaves the stored date and now unchanged, although date1 and
						// the label already show the new pick.
						if (diffInDays > 0) {
							diffDate.setText(Integer.toString(diffInDays)
									+ " Days");

							now.set(year, month, day);

							// Storing User set test date in shared preferences
							SharedPreferences.Editor editor = pref.edit();
							editor.putString("TestDate", SelectedDate);
							// commit() writes synchronously, so the next onCreateView reads the
							// new date.
							editor.commit(); // commit changes

						} else {
							diffDate.setText("It's over!");

						}

					}
				}, now);
		frag.show(ft, "DateDialogFragment");

	}

	// Interface to communicate with the day picker
	public static interface DateDialogFragmentListener {
		/**
		 * Called by the picker with the chosen year, zero-based month and day of month.
		 */
		public void updateChangedDate(int year, int month, int day);
	}

}
