/*
 * Shows the static mainhelp layout as this fragment's view, inflated with attach set to false
 * because the fragment manager adds the returned view itself.
 */
package com.quavilio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavilio.ftt.R;

public class HelpFragmentMain extends Fragment {

	private Context myContext = this.getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myContext = this.getActivity();
		View rootView = inflater.inflate(R.layout.mainhelp, container, false);
		return rootView;
	}
}
