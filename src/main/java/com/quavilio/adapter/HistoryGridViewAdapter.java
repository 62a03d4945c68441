/*
 * Binds each History record to a grid cell. The cell shows the record's date and time, a progress
 * bar and percent text built from its score string, and a PASS or FAIL label. getView inflates a
 * cell only when no recycled view is passed in. It caches the child views in a RecordHolder stored
 * as the view's tag, so later calls skip the findViewById lookups.
 */
package com.quavilio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavilio.classes.History;
import com.quavilio.ftt.R;

import java.util.ArrayList;

public class HistoryGridViewAdapter extends ArrayAdapter<History> {
	Context context;
	int layoutResourceId;
	ArrayList<History> data = new ArrayList<History>();

	public HistoryGridViewAdapter(Context context, int layoutResourceId,ArrayList<History> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder = null;

		if (row == null) {
			// The cast requires the Context given to the constructor to be an Activity; any other
			// Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.txtdate = (TextView) row.findViewById(R.id.date);
			holder.txttime = (TextView) row.findViewById(R.id.time);
			holder.progress = (ProgressBar) row.findViewById(R.id.progressBar);
			holder.finalScore = (TextView) row.findViewById(R.id.score);
			holder.grade = (TextView) row.findViewById(R.id.grade);			
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		History item = data.get(position);
		holder.txtdate.setText(item.getDate());
		holder.txttime.setText(item.getTime());
		holder.progress.setMax(100);
		
		// The score string is parsed as a double and truncated toward zero, so "89.9" gives 89 and
		// falls to FAIL. A non-numeric score throws NumberFormatException.
		int score = (int) Double.parseDouble(item.getScore());
		
		holder.progress.setProgress(score);
		holder.finalScore.setText(item.getScore()+"%");
		if(score >= 90){
			holder.grade.setText("PASS");
			holder.grade.setTextColor(Color.parseColor("#008000"));
		}else{
			holder.grade.setText("FAIL");
			holder.grade.setTextColor(Color.RED);
		}
		
		return row;
	}

	class RecordHolder {
		public TextView txtdate;
		public TextView txttime;
		public ProgressBar progress;
		public TextView finalScore;
		public TextView grade;
	}
}
