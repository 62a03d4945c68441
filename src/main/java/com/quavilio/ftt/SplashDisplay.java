package com.quavilio.ftt;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.WindowManager;

import com.quavilio.adapter.LibraryJSONAdapter;

/**
 * On first launch this parses the bundled JSON behind a progress dialog. On later launches it only
 * shows the splash for SPLASH_TIME_OUT before opening MainActivity.
 */
public class SplashDisplay extends Activity {
	/**
	 * Milliseconds; 1000 is one second.
	 */
	private static int SPLASH_TIME_OUT = 1000;
	PowerManager.WakeLock wakeLock;
	public ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//loading splash layout
		overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		setContentView(R.layout.activity_splash_display);				
		ActionBar actionBar = getActionBar();
		actionBar.hide();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// The default 0 means setup has never run; onPostExecute stores 1 once the load task
		// finishes.
		long lastUpdate  = pref.getLong("LastUpdate", 0);	
		
		if(lastUpdate != 0)
		{				
			new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */				
			@Override
				public void run() {
					// This method will be executed once the timer is over
					// Start your app main activity
					Intent i = new Intent(SplashDisplay.this, MainActivity.class);
					startActivity(i);

					// close this activity
					SplashDisplay.this.finish();
				}
			}, SPLASH_TIME_OUT);
		}
		
		//Aysnchronous task to parse json when app is launched for first time
		else
		{
			new JSONParse().execute();
		}
		 
	}		

	/**
	 * Dismissing the dialog on pause keeps it from outliving the activity's window. Clearing the
	 * field lets onPostExecute skip the dismiss.
	 */
	public void onPause() {
		super.onPause();
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}
	private class JSONParse extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SplashDisplay.this); //Initializing a progress dialog with a custom message while parsing data
			 
			pDialog.setMessage("Setting up ..."); 
			pDialog.setIndeterminate(false);
			// Set progressdialog non cancelable
			pDialog.setCancelable(false);
			// Show progressdialog
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			LibraryJSONAdapter json = new LibraryJSONAdapter();
			
			String s = json.loadJSONFromAsset(SplashDisplay.this);
			Log.d("DIALOG", "" + pDialog);
			return s;
		
		}
		
		@Override
		protected void onPostExecute(String s) {
			
			//Removing Progress dialog before starting new activity
			if (pDialog != null && pDialog.isShowing()) 
			  {
			    pDialog.dismiss();
			  }
			
			final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putLong("LastUpdate",1);
		    // commit() writes synchronously, so the flag is stored before MainActivity starts and
		    // the next launch skips the JSON setup.
		    editor.commit();
			
			
			//Intent To start first activity
			Intent i = new Intent(SplashDisplay.this, MainActivity.class);
			startActivity(i);

			// close this activity
			SplashDisplay.this.finish();
		}
	}
}
