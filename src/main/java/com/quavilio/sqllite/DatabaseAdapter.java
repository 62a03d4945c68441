/*
 * Wraps one SQLite database that holds a question bank, a table of test results and a table of the
 * answer chosen for each question of each result. The constructor builds the nested open helper,
 * which creates all three tables the first time the file is opened, and then takes a writable
 * handle that every query and write shares through _db. Callers insert and query questions by
 * topic, id or favorite flag. After a test, they insert a result row and pass its returned id to
 * insertNewHistoryDetails, so the answers can later be fetched by that same id.
 */
package com.quavilio.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quavilio.classes.Question;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseAdapter {

	/**
	 * Log tag used by every log call in the adapter and in its helper.
	 */
	private String encounterDBADAPTER_LOG_CAT = "MY_LOG";

	// Database Setting
	public static final String KEY_ID = "_id";
	private static final String DATABASE_NAME = "FTT.db";
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_TABLE_QUESTIONBANK = "questionBankDb";
	private static final String DATABASE_TABLE_TESTRECORD = "testRecordDb";
	private static final String DATABASE_TABLE_TESTRECORDDETAILS = "testRecordDetailsDb";

	/**
	 * Question table: qid is a text id separate from the autoincrement _id, and favorite holds the
	 * text "0" or "1".
	 */
	protected static final String DATABASE_CREATE = "create table "
			+ DATABASE_TABLE_QUESTIONBANK
			+ " (_id integer primary key autoincrement, qid Text, topic text, name Text, firstOpt text, secondOpt Text, thirdOpt text, answer Text, favorite Text, imagePath Text);";
	

	protected static final String DATABASE_CREATE2 = "create table "
			+ DATABASE_TABLE_TESTRECORD
			+ " (_id integer primary key autoincrement, date text, timeStamp Text, percentage Double , timeleft Text);";
	
	/**
	 * No key constraint here: _id is text holding a test record id and repeats once per question,
	 * so one test record maps to many rows.
	 */
	protected static final String DATABASE_CREATE3 = "create table "
			+ DATABASE_TABLE_TESTRECORDDETAILS
			+ " (_id text, qID text, chosenAns Text);";

	// Column Setting
	public static final String QUESTION_ID = "qid";
	public static final String QUESTION_TOPIC = "topic";
	public static final String QUESTION_NAME = "name";
	public static final String QUESTION_FIRSTOPT = "firstOpt";
	public static final String QUESTION_SECONDOPT = "secondOpt";
	public static final String QUESTION_THIRDOPT = "thirdOpt";
	public static final String QUESTION_ANS = "answer";
	public static final String QUESTION_FAVORITE = "favorite";
	public static final String QUESTION_IMAGE = "imagePath";
	
	public static final String TEST_RECORD_DATE = "date";
	public static final String TEST_RECORD_TIMESTAMP = "timeStamp";
	public static final String TEST_RECORD_PERCENTAGE = "percentage";
	public static final String TEST_RECORD_TIMELEFT = "timeleft";
	
	public static final String TEST_RECORD_QID = "qID";
	public static final String TEST_RECORD_CHOSEN_ANS = "chosenAns";

	private final Context encounterContext;

	// Declare sqldb adapter
	private SQLiteDatabase _db;
	/**
	 * Kept as a field so open() can get a new handle after close() has released the old one.
	 */
	private DBOpenHelper EncounterdbHelper;

	//Constructor
	public DatabaseAdapter(Context _context) {
		this.encounterContext = _context;
		EncounterdbHelper = new DBOpenHelper(this.encounterContext, DATABASE_NAME,
				null, DATABASE_VERSION);
		// Opening here means every method can be used without calling open() first; open() is only
		// needed after close().
		this._db = EncounterdbHelper.getWritableDatabase();
	}

	public void close() {
		_db.close();
		Log.w(encounterDBADAPTER_LOG_CAT, "DB closed"); 
	}

	/**
	 * Tries a writable handle first; if that throws SQLiteException it falls back to a readable
	 * one, on which queries work but inserts, updates and deletes will not.
	 */
	public void open() throws SQLiteException {
		try {
			_db = EncounterdbHelper.getWritableDatabase();
			Log.w(encounterDBADAPTER_LOG_CAT, "DB opened as writable database"); 
		} catch (SQLiteException ex) {
			_db = EncounterdbHelper.getReadableDatabase();
			Log.w(encounterDBADAPTER_LOG_CAT, "DB opened as readable database"); 
		}
	}
	
	//Insert a new questions into the database
	public long insertNewQuestions(String qID, String topic,
			String questionName, String firstOpt, String secondOpt,
			String thirdOpt, String Ans, String imagePath) {
		ContentValues newEntryValues = new ContentValues();
		newEntryValues.put(QUESTION_ID, qID);
		newEntryValues.put(QUESTION_TOPIC, topic);
		newEntryValues.put(QUESTION_NAME, questionName);
		newEntryValues.put(QUESTION_FIRSTOPT, firstOpt);
		newEntryValues.put(QUESTION_SECONDOPT, secondOpt);
		newEntryValues.put(QUESTION_THIRDOPT, thirdOpt);
		newEntryValues.put(QUESTION_ANS, Ans);
		newEntryValues.put(QUESTION_IMAGE, imagePath);
		// New questions always start as not favorite, stored as the text "0" to match the text
		// comparisons in the favorite queries.
		newEntryValues.put(QUESTION_FAVORITE, "0");

		// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
		// returned unchanged.
		long id = _db.insert(DATABASE_TABLE_QUESTIONBANK, null, newEntryValues);
		Log.w(encounterDBADAPTER_LOG_CAT, "ID:" + id);
		return id;
	}
	
	//Delete all questions
	public boolean DeleteAllQuestions() {
		// delete returns the number of rows removed, so an already empty table also gives false
		// even though nothing failed.
		if (_db.delete(DATABASE_TABLE_QUESTIONBANK, null, null) <= 0) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Database deletion failed");
			return false;
		} else {
			Log.w(encounterDBADAPTER_LOG_CAT, "Success Deletion");
			return true;
		}
	}


	//Retrieve All Questions
	public Cursor retrieveAllQuestion() {
		// As in every query method here, the cursor stays null if SQLException is thrown, so
		// callers must check for null and close the cursor they get.
		Cursor localCursor = null;
		try {
			localCursor = _db.query(DATABASE_TABLE_QUESTIONBANK, null, null,
					null, null, null, null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}

		return localCursor;
	}
	
	//Retrieve all Topics
	public Cursor retrieveQuestionTopic() {
		Cursor localCursor = null;
		String[] columns = { QUESTION_TOPIC };
		try {
			// Distinct plus grouping on topic gives one row per topic; for example, ten questions
			// spread over three topics yield three rows.
			localCursor = _db.query(true, DATABASE_TABLE_QUESTIONBANK, columns,
					null, null, QUESTION_TOPIC, null, null, null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}

		return localCursor;
	}
	
	//Get Questions By Topics
	public Cursor retrieveQuestionNameByTopic(String Topics) {
		Cursor localCursor = null;
		String[] Columns = { QUESTION_ID, QUESTION_NAME };
		try {

			// String.valueOf turns a null topic into the text "null", so a null argument matches
			// only rows whose topic is literally that word.
			localCursor = _db.query(DATABASE_TABLE_QUESTIONBANK, Columns,
					QUESTION_TOPIC + "=?", new String[] { String.valueOf(Topics) }, null, null,
					null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}

		return localCursor;
	}
	
	//Get Questions By FAvorite
	public Cursor retrieveQuestionByFav() {
		Cursor localCursor = null;
		try {
			// Only the text '1' counts as a favorite, so updateFavorite must be given "1" for a
			// question to appear here.
			localCursor = _db.query(DATABASE_TABLE_QUESTIONBANK, null, QUESTION_FAVORITE +"= '1'",
					null, null, null, null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}
		
		return localCursor;
	}
	
	//Get Questions by Question ID
	public Cursor retrieveQuestionByID(String paramString) {
		Cursor localCursor = null;
		try {
			localCursor = _db.query(DATABASE_TABLE_QUESTIONBANK, null, QUESTION_ID
					+ "=?", new String[] { String.valueOf(paramString) }, null, null, null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}
		return localCursor;
	}
	
	//Update the Favorite
	public boolean updateFavorite(String qID, String statusCode) {

		boolean success = false;
		try {
			String where = QUESTION_ID + "=?";
			String[] whereArgs = { qID };

			ContentValues newEntryValues = new ContentValues();
			newEntryValues.put(QUESTION_FAVORITE, statusCode);

			// The updated row count is ignored, so true is returned even when no question has the
			// given qid.
			_db.update(DATABASE_TABLE_QUESTIONBANK, newEntryValues, where,
					whereArgs);

			success = true;

		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
			success = false;
		}

		return success;
	}
	
	//Update Bookmark to False
	public boolean updateBookmark(){
		boolean success = false;
		try {

			ContentValues newEntryValues = new ContentValues();
			newEntryValues.put(QUESTION_FAVORITE, "0");

			// With no where clause this clears the favorite flag on every question at once.
			_db.update(DATABASE_TABLE_QUESTIONBANK, newEntryValues, null,
					null);

			success = true;

		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
			success = false;
		}

		return success;
	}
	
	//Insert A new History Record
	public String insertNewHistory(String percentage, String timeleft) {
		Date now = new Date();
		java.text.DateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy");
		String CurrDate = shortDateFormat.format(now);
		// Hour and minute come from two separate clock readings, and minutes are not zero padded,
		// so 9:05 is stored as "9:5".
		int hours = new Time(System.currentTimeMillis()).getHours();
		int mins = new Time(System.currentTimeMillis()).getMinutes();
		String CurrTime = hours + ":" + mins;
		
		ContentValues newEntryValues = new ContentValues();
		newEntryValues.put(TEST_RECORD_DATE, CurrDate);
		newEntryValues.put(TEST_RECORD_TIMESTAMP, CurrTime);
		// percentage must parse as a double: "85.5" is stored as 85.5, while a non-numeric string
		// throws NumberFormatException before anything is inserted.
		newEntryValues.put(TEST_RECORD_PERCENTAGE, Double.parseDouble(percentage));
		newEntryValues.put(TEST_RECORD_TIMELEFT, timeleft);
		long RID = _db.insert(DATABASE_TABLE_TESTRECORD, null, newEntryValues);
		Log.w(encounterDBADAPTER_LOG_CAT, "ID:" + RID);
		// The row id is returned as text, matching the text _id column of the details table; a
		// failed insert gives "-1".
		return Long.toString(RID);
	}
	
	//Retrieve All History
	public Cursor RetrieveAllHistory() {
		Cursor localCursor = null;
		try {
			// Ordered by _id ascending, which with autoincrement ids puts the oldest results
			// first.
			localCursor = _db.query(true, DATABASE_TABLE_TESTRECORD, null,
					null, null, null, null, KEY_ID, null);
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
		}

		return localCursor;
	}
	
	//Delete All History
	public boolean DeleteAllHistory() {
		// Detail rows are cleared only when at least one record was removed; if the record table
		// is already empty, any detail rows stay.
		if (_db.delete(DATABASE_TABLE_TESTRECORD, null, null) <= 0) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Database deletion failed");
			return false;
		} else {
			DeleteAllHistoryDetails();
			Log.w(encounterDBADAPTER_LOG_CAT, "Success Deletion");
			return true;
		}
	}
	
	//Save the chosen answer of each question in a test record
	public void insertNewHistoryDetails(String keyID, ArrayList<Question> list_of_test_ques){
		
		// Writes one row per question, all with the same keyID, so the row count for a record
		// equals the list size; an empty list writes nothing. Failed inserts are only logged, not
		// reported to the caller.
		for(int i=0; i<list_of_test_ques.size();i++){
			Question q1 = list_of_test_ques.get(i);
			ContentValues newEntryValues = new ContentValues();
			newEntryValues.put(KEY_ID, keyID);
			newEntryValues.put(TEST_RECORD_QID, q1.getqID());
			newEntryValues.put(TEST_RECORD_CHOSEN_ANS, q1.getChosenAnswer());
			long id = _db.insert(DATABASE_TABLE_TESTRECORDDETAILS, null, newEntryValues);
			Log.w("INSERTED DETAILS ID", "" + id);
			Log.w(encounterDBADAPTER_LOG_CAT, "History Details Success");
		}
	}
	
	//Retrieve a history by ID
	public Cursor retrieveHistoryDetailsByKeyID(String paramString) {
		Cursor localCursor = null;
		try {
			// Returns every chosen-answer row stored under one test record id, in no stated order.
			localCursor = _db.query(DATABASE_TABLE_TESTRECORDDETAILS, null, KEY_ID
					+ "=?", new String[] { String.valueOf(paramString) }, null, null, null);
			Log.d("RETRIEVE SUCCESSFUL", "TESTING");
		} catch (SQLException e) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Retrieve fail! ");
			Log.d("ERROR", e.toString());
		}
		return localCursor;
	}
	
	//Delete All history details
	public boolean DeleteAllHistoryDetails(){
		if (_db.delete(DATABASE_TABLE_TESTRECORDDETAILS, null, null) <= 0) {
			Log.w(encounterDBADAPTER_LOG_CAT, "Database deletion failed");
			return false;
		} else {
			Log.w(encounterDBADAPTER_LOG_CAT, "Success Deletion");
			return true;
		}
	}
	//DBOpenHelper Class to create database or open database
	public class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context _context, String dbName,
				SQLiteDatabase.CursorFactory cursorFactory, int dbVersion) {
			super(_context, dbName, cursorFactory, dbVersion);
		}

		/**
		 * SQLiteOpenHelper calls this only when the database file does not exist yet, creating the
		 * question, record and detail tables in that order.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			//Execute SQL Query to create database
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE2);
			db.execSQL(DATABASE_CREATE3);
			Log.w(encounterDBADAPTER_LOG_CAT, "Helper : DB " + DATABASE_TABLE_QUESTIONBANK + " Created!!");
		}

		/**
		 * Changes nothing, so raising DATABASE_VERSION leaves the existing tables and data as they
		 * are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

}
