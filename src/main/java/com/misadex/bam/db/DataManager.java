package com.misadex.bam.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.misadex.bam.Constants;
import com.misadex.bam.gameplay.GameConstants;
import com.misadex.bam.gameplay.Question;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The DB layer of the application.
 */
public class DataManager extends SQLiteOpenHelper {

	// The app's database folder, taken from the context in the constructor.
	private static String DB_PATH;

	private static String DB_NAME = "bamDb.sqlite";

	// Database Version
	private static final int DB_VERSION = 1;

	private SQLiteDatabase db;

	private Context context;

	private static DataManager soleInstance = null;

	/**
	 * Building the singleton also copies the bundled database file on first launch. An IOException
	 * here is only printed, and a failed copy surfaces as an Error from createDataBase.
	 */
	private DataManager(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		try {
			createDataBase(context);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	/**
	 * Lazily creates one shared instance. The Application context keeps it valid for the whole
	 * process rather than tied to one screen.
	 */
	public static DataManager getDatabase(Application app) {
		if (soleInstance == null) {
			soleInstance = new DataManager(app);
		}
		return soleInstance;
	}

	/**
	 * getReadableDatabase runs first so the helper creates the databases directory and an empty
	 * file at DB_PATH. copyDataBase can then overwrite that file. A failed copy is rethrown as an
	 * Error, not an IOException.
	 */
	private void createDataBase(Context context) throws IOException {

		boolean dbExist = checkDataBase();

		if (!dbExist) {
			// By calling this method and empty database will be created into
			// the default system path of your application so we are gonna be
			// able to overwrite that database with our database.
			getReadableDatabase();
			try {
				copyDataBase(context);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		// The file counts as present only if SQLite can open it read-only. Any SQLiteException,
		// including a missing file, is treated as absent and triggers a copy.
		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * The asset must be named exactly DB_NAME. Its bytes replace the empty file in 1024-byte
	 * chunks.
	 */
	private void copyDataBase(Context context) throws IOException {

		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);

		// Path to the just created empty db
		String outFileName = DB_PATH + DB_NAME;

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, so the loop ends on -1 as well as on 0.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();

	}

	/**
	 * Opens the file read-write by path, separately from the helper's own handle. An already open
	 * handle is reused.
	 */
	public void openDataBase() throws SQLException {

		// Open the database
		if (db == null || !db.isOpen()) {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
	}

	/**
	 * Both the private handle and the helper's handle must be closed, since they are separate
	 * connections.
	 */
	@Override
	public synchronized void close() {

		if (db != null)
			db.close();
		super.close();

	}

	/**
	 * Left empty because the schema and rows come from the copied asset, not from SQL run here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Fetches set of questions for specified level :
	 * 
	 * 1) Check if the region exists in REGION table in DB.
	 * 
	 * 2) Check number of records for specified LEVEL=<level> present for
	 * specified REGION, and for which FLAG=0(not asked yet).
	 * 
	 * 3) If this number is less than required then update all records for that
	 * level of given region as unread (FLAG=0).
	 * 
	 * 4) Return a random set of unread records for specified level and mark
	 * them as read.
	 * 
	 * @param level
	 * @return the questions, or null if the region is unknown or the records
	 *         could not be reset
	 */
	public List<Question> getQuestionSetForLevel(int level) {

		List<Question> questionSet = new ArrayList<Question>();
		String selectedRegion = getSelectedTableName();

		// STEP 1 : get the region selected by user.
		if (selectedRegion == null || selectedRegion.equalsIgnoreCase("")) {
			return null;
		} else if (!checkIfRegionExists(selectedRegion)) {
			return null;
		}

		// One question more than asked per level is loaded, kept as a spare
		// for skipping.
		int numOfQuestions = 5;
		// Each count is GameConstants' per-level count plus one spare: 4+1=5, and 3+1=4 for hard.
		// An unknown level keeps the default of 5.
		switch (level) {
		case GameConstants.LEVEL_VERY_EASY:
			numOfQuestions = 5;
			break;

		case GameConstants.LEVEL_EASY:
			numOfQuestions = 5;
			break;

		case GameConstants.LEVEL_MEDIUM:
			numOfQuestions = 5;
			break;

		case GameConstants.LEVEL_HARD:
			numOfQuestions = 4;
			break;
		}

		// Return null if not enough unread questions are left and they could
		// not be marked as unread again.
		if (getUnreadQuestionCountForLevel(level, selectedRegion) < numOfQuestions) {
			if (!markAllQuestionsAsUnreadForLevel(level, selectedRegion))
				return null;
		}

		// Get list of required questions from the Region table for given
		// level.
		Cursor c = db.rawQuery("SELECT * FROM '" + selectedRegion + "' WHERE Level=" + level
				+ " AND Flag = 0 ORDER BY RANDOM() LIMIT " + numOfQuestions, null);

		// Columns are read by position, so the region table must keep this order: record number,
		// question, four options, answer, fact, Level, Flag.
		while (c.moveToNext()) {
			Question q = new Question();
			q.setRecordNo(c.getInt(0));
			q.setQuestion(c.getString(1));
			q.setOption1(c.getString(2));
			q.setOption2(c.getString(3));
			q.setOption3(c.getString(4));
			q.setOption4(c.getString(5));
			q.setAnswer(c.getInt(6));
			q.setFact(c.getString(7));
			q.setLevel(c.getInt(8));
			q.setFlag(c.getInt(9));
			questionSet.add(q);
			// Each question is flagged as soon as it is fetched, so it is not drawn again until
			// its level is reset.
			markQuestionAsRead(q.getRecordNo(), selectedRegion);
		}
		c.close();

		return questionSet;
	}

	/**
	 * Get the user region selected, by which country name is used as table
	 * name.
	 * 
	 * @return
	 */
	private String getSelectedTableName() {
		// The region name is also the table name. It defaults to the locale's display country and
		// must match getSelectedRegion in GamePlayController.
		String selectedRegion = context.getSharedPreferences(
				Constants.BAM_PREFS, Context.MODE_PRIVATE).getString(
				Constants.BAM_PREFS_SELECTED_REGION,
				Locale.getDefault().getDisplayCountry());
		return selectedRegion;
	}

	/**
	 * Opens the database when needed. getQuestionSetForLevel relies on this before its own
	 * rawQuery uses db.
	 */
	public boolean checkIfRegionExists(String selectedRegionTable)
			throws SQLException {

		boolean returnValue = false;
		if (db == null || !db.isOpen()) {
			openDataBase();
		}

		Cursor queryCursor = db.rawQuery("SELECT * FROM REGION WHERE REGIONNAME = ?",
				new String[] { selectedRegionTable });

		if (queryCursor != null && queryCursor.getCount() > 0)
			returnValue = true;
		if (queryCursor != null)
			queryCursor.close();

		return returnValue;

	}

	/**
	 * Set FLAG=1 for record with specified recordNo and for specified REGION.
	 * This indicates that it is read from Region table(given question is read
	 * and should not be asked again).
	 * 
	 * @param recordNo
	 * @param region
	 * @return true if a record was updated
	 */
	private boolean markQuestionAsRead(int recordNo, String region) {

		boolean isSuccessful = false;

		if (region == null || region.equalsIgnoreCase("")) {
			return isSuccessful;
		}

		if (db == null || !db.isOpen()) {
			openDataBase();
		}
		ContentValues data = new ContentValues();
		data.put("Flag", 1);
		// The table name is wrapped in double quotes so region names containing spaces work as
		// identifiers.
		isSuccessful = db.update("\"" + region + "\"", data,
				"RecordNo=" + recordNo, null) > 0;

		return isSuccessful;
	}

	/**
	 * Update all records in region as unread, ie. set FLAG=0 for all records
	 * with given specified level.
	 * 
	 * @param level
	 * @param region
	 * @return true if any record was updated
	 */
	private boolean markAllQuestionsAsUnreadForLevel(int level, String region) {
		boolean isSuccessful = false;

		if (region == null || region.equalsIgnoreCase("")) {
			return isSuccessful;
		}

		if (db == null || !db.isOpen()) {
			openDataBase();
		}

		ContentValues data = new ContentValues();
		data.put("Flag", 0);

		// Returns false when the level has no rows, which makes getQuestionSetForLevel return
		// null.
		isSuccessful = db.update(
				"\"" + region + "\"",
				data,
				"Level =" + level,
				null) > 0;

		return isSuccessful;
	}

	/**
	 * Get count of unread questions available for a given level.
	 * 
	 * @param level
	 * @param region
	 * @return
	 */
	private int getUnreadQuestionCountForLevel(int level, String region) {
		int questionCount = 0;

		if (region == null || region.equalsIgnoreCase("")) {
			return questionCount;
		}

		if (db == null || !db.isOpen()) {
			openDataBase();
		}

		Cursor queryCursor = db.rawQuery("SELECT * FROM '" + region
				+ "' WHERE Level = " + level + " AND Flag = 0", null);

		if (queryCursor != null) {
			questionCount = queryCursor.getCount();
			queryCursor.close();
		}
		return questionCount;
	}

}
