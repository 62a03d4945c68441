/*
 * Reads the bundled question file from the app's assets, parses it as a JSON array and inserts
 * each element through DatabaseAdapter.insertNewQuestions, one call per object. Every field but
 * the image is read with getString, so a single missing field ends the load with a JSONException
 * and a null result. The image field may be absent, because optString returns an empty string
 * instead of throwing.
 */
package com.quavilio.adapter;

import android.content.Context;
import android.util.Log;

import com.quavilio.sqllite.DatabaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the bundled question bank (assets/questions.json) into the database.
 */
public class LibraryJSONAdapter {

	public static final String QUESTION_FILE = "questions.json";

	public LibraryJSONAdapter() {

	}

	/**
	 * Reads the question bank, inserts every question and returns the JSON text, or null when the
	 * file cannot be read or parsed.
	 */
	public String loadJSONFromAsset(Context context) {
		String json;
		try {
			InputStream is = context.getAssets().open(QUESTION_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Copies the file in 8 KB chunks until read returns -1, and decodes only once at the
			// end. Decoding whole keeps a multi-byte UTF-8 character intact even when it straddles
			// a chunk boundary.
			while ((n = is.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			is.close();
			json = out.toString("UTF-8");

			JSONArray questions = new JSONArray(json);
			DatabaseAdapter db = new DatabaseAdapter(context);
			for (int i = 0; i < questions.length(); i++) {
				JSONObject q = questions.getJSONObject(i);
				db.insertNewQuestions(q.getString(DatabaseAdapter.QUESTION_ID),
						q.getString(DatabaseAdapter.QUESTION_TOPIC),
						q.getString(DatabaseAdapter.QUESTION_NAME),
						q.getString(DatabaseAdapter.QUESTION_FIRSTOPT),
						q.getString(DatabaseAdapter.QUESTION_SECONDOPT),
						q.getString(DatabaseAdapter.QUESTION_THIRDOPT),
						q.getString(DatabaseAdapter.QUESTION_ANS),
						q.optString(DatabaseAdapter.QUESTION_IMAGE));
			}
			db.close();
		} catch (IOException | JSONException e) {
			Log.e("LibraryJSONAdapter", "Question bank not loaded", e);
			return null;
		}
		return json;
	}
}
