/*
 * Hosts a ViewPager whose adapter serves a fixed array of six help fragments, created once in
 * onCreate. The swipe order is the array order, from the main page to the fifth. getCount returns
 * the array length, so a new page only has to be added to the array.
 */
package com.quavilio.ftt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.quavilio.fragment.HelpFragmentFifth;
import com.quavilio.fragment.HelpFragmentFirst;
import com.quavilio.fragment.HelpFragmentForth;
import com.quavilio.fragment.HelpFragmentMain;
import com.quavilio.fragment.HelpFragmentSecond;
import com.quavilio.fragment.HelpFragmentThird;

/**
 * Pages through the help pages in order.
 */
public class HelpActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		final Fragment[] pages = { new HelpFragmentMain(), new HelpFragmentFirst(),
				new HelpFragmentSecond(), new HelpFragmentThird(), new HelpFragmentForth(),
				new HelpFragmentFifth() };
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The pager asks only for positions from 0 to getCount minus one, so the index
				// stays inside the array.
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
	}
}
