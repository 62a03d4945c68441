/*
 * Shows the road-sign page for the topic given in the fragment's "signTopicID" argument by
 * inflating one layout. The ids "0" to "6" each select their own sign layout, and any other value
 * selects sign_warning_2. The argument bundle has to be set before the view is created.
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quavilio.sqllite.DatabaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SignListFragment extends Fragment {
	ListView LV;
	public ArrayList<HashMap<String, String>> topiclist = new ArrayList<HashMap<String, String>>();
	ListAdapter topicAdapter, questionAdapter;
	View rootView;
	DatabaseAdapter DBa;
	private EditText filterText = null;
	/**
	 * Static, so one value is shared by every instance.
	 */
	public static boolean topic = true;

	Context myContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		myContext = getActivity();

		// retrieve the index of chosen topic
		String chosenTopic = this.getArguments()
				.getString("signTopicID", "null");

		// With no topic id, rootView is not reassigned, so the previous view is returned, or null
		// on a fresh instance.
		if (!chosenTopic.equals("null")) {

			if (chosenTopic.equals("0")) {
				rootView = inflater.inflate(R.layout.sign_directional,
						container, false);
			} else if (chosenTopic.equals("1")) {
				rootView = inflater.inflate(R.layout.sign_mandatory, container,
						false);
			} else if (chosenTopic.equals("2")) {
				rootView = inflater.inflate(R.layout.sign_others, container,
						false);
			} else if (chosenTopic.equals("3")) {
				rootView = inflater.inflate(R.layout.sign_others_2, container,
						false);
			} else if (chosenTopic.equals("4")) {
				rootView = inflater.inflate(R.layout.sign_prohibitory,
						container, false);
			} else if (chosenTopic.equals("5")) {
				rootView = inflater.inflate(R.layout.sign_regulatory,
						container, false);
			} else if (chosenTopic.equals("6")) {
				rootView = inflater.inflate(R.layout.sign_warning, container,
						false);
			} else {
				rootView = inflater.inflate(R.layout.sign_warning_2, container,
						false);
			}

		}

		// The view is inflated with attachToRoot false, so the framework attaches it to container
		// itself.
		return rootView;
	}

}
