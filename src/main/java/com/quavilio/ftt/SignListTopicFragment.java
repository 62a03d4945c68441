/*
 * Shows the sign topics from a string-array resource as a list and, when one is tapped, swaps in a
 * SignListFragment for that topic. onCreateView inflates the layout, loads a banner ad, fills the
 * list through populateTitles and then attaches the click listener. The listener reads back the
 * topiclist rows that populateTitles built, so it depends on the list having been populated first.
 */
package com.quavilio.ftt;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

public class SignListTopicFragment extends Fragment{
	ListAdapter topicAdapter;
	ListView LV;
	private String[] TopicArray;
	/**
	 * Each row maps "signTopicID" to its list position as a string and "signTopic" to its title,
	 * and the click listener looks rows up by position.
	 */
	public ArrayList<HashMap <String,String>> topiclist = new ArrayList<HashMap <String,String>>();
	
	private void loadSmartBanner(View rootView) {
	    AdView mAdView = (AdView) rootView.findViewById(R.id.AdView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	  }
	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.fragment_signlist, container, false);
	        loadSmartBanner(rootView);
	        LV=(ListView) rootView.findViewById(R.id.listSignTopic);
	        populateTitles();
	    	LV.setOnItemClickListener(itemListener);

	        return rootView;
	    }
	 public void populateTitles()
	 {		
	    	// Clearing first means a repeat call, for example when the view is recreated, replaces
	    	// the rows instead of appending a second copy.
	    	topiclist.clear();
	    	TopicArray = getResources().getStringArray(R.array.sign_list);
	    	
	    	// Only the first eight array entries are used, so the resource must hold at least
	    	// eight items or the indexing throws.
	    	for (int i = 0; i < 8; i++) {
					HashMap<String,String> map= new HashMap <String,String>();
					map.put("signTopicID", Integer.toString(i));
					map.put("signTopic", TopicArray[i]);
					topiclist.add(map);
			}
	    	
	    	// The two key and view-ID arrays pair up in order: the ID goes into questionID and the
	    	// title into questionName of each list_question row.
	    	topicAdapter=new SimpleAdapter(getActivity(),topiclist,R.layout.list_question,new String[]{"signTopicID","signTopic"}, new int[]{R.id.questionID,R.id.questionName});
	    	LV.setAdapter(topicAdapter);
	    }
	
	 private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() { 	
	 
		 @Override     
		 public void onItemClick(AdapterView<?> parent, View view,
		    		  int position, long id) {
	    	 // Row i carries ID "i", so tapping the third row passes "2" to SignListFragment.
	    	 String topicValue = topiclist.get(position).get("signTopicID");

	    	 Fragment NewFragment = new SignListFragment();
	    	 Bundle bundle = new Bundle();			             

			  bundle.putString("signTopicID", topicValue);

			  NewFragment.setArguments(bundle);
			  FragmentManager fragmentManager=getFragmentManager();
					         
			 // Replaces whatever fills frame_container, tagged "allQuestions", and addToBackStack
			 // lets Back return to this topic list.
			 fragmentManager.beginTransaction().replace(R.id.frame_container, NewFragment,"allQuestions").addToBackStack(null).commit();     
			 
	    	 	
		 }   };
	    
}
