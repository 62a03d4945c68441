/*
 * Wraps a DatePickerDialog in a DialogFragment. newInstance stores the context, the listener and
 * the starting date in fields. onCreateDialog opens the picker on that date and forwards the
 * chosen year, month and day to the listener unchanged.
 */
package com.quavilio.methods;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import com.quavilio.ftt.HomeFragment;

import java.util.Calendar;

/**
 * A date picker opened at the given date. The picked date goes to the listener, month zero-based.
 */
public class DateDialogFragment extends DialogFragment {

	private Context context;
	private HomeFragment.DateDialogFragmentListener listener;
	private Calendar date;

	public static DateDialogFragment newInstance(Context context,
			HomeFragment.DateDialogFragmentListener listener, Calendar date) {
		DateDialogFragment frag = new DateDialogFragment();
		frag.context = context;
		frag.listener = listener;
		frag.date = date;
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Calendar.MONTH is zero-based, like the month DatePickerDialog takes, so the starting
		// date passes in without adjustment.
		return new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				listener.updateChangedDate(year, month, day);
			}
		}, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}
}
