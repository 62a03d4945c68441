/*
 * Sends user feedback as an email whose body combines device and build details with the user's
 * text. collectInfo first records the calling activity, which isNetworkAvailable and the send task
 * both read, then checks connectivity. With a network it builds the message field and starts
 * SendEmailAsyncTask; otherwise it shows a dialog asking the user to connect. The email is sent
 * off the main thread, and the thank-you toast appears as soon as the task starts, not when
 * sending succeeds.
 */
package com.quavilio.methods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import com.quavilio.adapter.GMailSender;
import com.quavilio.ftt.R;

public class FeedbackMethods {

	/**
	 * Set by isNetworkAvailable; collectInfo reads this field rather than the method's return
	 * value.
	 */
	private boolean isConnected;
	Activity currentActivity;
	/**
	 * Built on the calling thread before the task starts, then read by the background task.
	 */
	String message=""; // message body of email

	public FeedbackMethods() {

	}

	// appends device details to the user's text and mails it as feedback
	public void collectInfo(Activity activity, String bodyText) {
		currentActivity = activity;
		isNetworkAvailable();
		if (isConnected) {

			// The display size in pixels supplies the screen width and height lines below.
			Display display = currentActivity.getWindowManager()
					.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			String os_version = System.getProperty("os.version"); // OS version
			String os_api_level = android.os.Build.VERSION.SDK; // API Level
			String device = android.os.Build.DEVICE; // Device
			String model = android.os.Build.MODEL; // Model
			String product = android.os.Build.PRODUCT; // Product
			String code_name = android.os.Build.VERSION.INCREMENTAL; // incremental build
			String serial = android.os.Build.SERIAL; // Serial Number
			String manuf = android.os.Build.MANUFACTURER; // manufacturer
			String cpu_abi = android.os.Build.CPU_ABI;
			String hardware = android.os.Build.HARDWARE;
			String tags = android.os.Build.TAGS;
			int screenWidth = size.x; // width of device screen
			int screenHeight = size.y; // height of device screen
			

		
			message += "\n OS Version: " + os_version + " (" + code_name + ")";
			message += "\n OS API Level: " + os_api_level;
			message += "\n Device: " + device;
			message += "\n Model: " + model + " (" + product + ")";
			message += "\n Manufacturer: " + manuf;
			message += "\n Serial Number: " + serial;
			message += "\n CPU name: " + cpu_abi;
			message += "\n Hardware: " + hardware;
			message += "\n Other TAGS: " + tags;
			message += "\n screenWidth: " + screenWidth;
			message += "\n screenHeight: " + screenHeight;
			message += "\n Message:" + bodyText;
	
			
			// The task reads message and currentActivity when it runs, so both must be set before
			// execute is called.
			new SendEmailAsyncTask().execute();
			Toast.makeText(currentActivity, "Thanks for reporting!",
					Toast.LENGTH_SHORT).show();
			
		} else {
			// promt no network access
			new AlertDialog.Builder(currentActivity)
					.setTitle("No Network Access")
					.setMessage("Kindly connect to 3G/4G or wifi.")
					.setPositiveButton(android.R.string.yes, null).create()
					.show();
		}

	}

	/**
	 * An active network that is still connecting counts as available; no active network counts as
	 * unavailable.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) currentActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		isConnected = activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
		return isConnected;
	}

	class SendEmailAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			Resources res = currentActivity.getResources();
			// The sender's two credentials come from string resources.
			GMailSender sender = new GMailSender(
					res.getString(R.string.emailName),
					res.getString(R.string.emailPassword));
			// Send failures are logged and swallowed; the task returns null in every case, so no
			// result reaches the caller.
			try {
				sender.sendMail("FTT Learner FREE", message,
						"feedback@mailbox.example", "feedback@mailbox.example");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("SendMail", e.getMessage(), e);
			}
			return null;
		}
	}

}
