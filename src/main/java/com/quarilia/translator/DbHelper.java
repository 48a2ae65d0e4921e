/*
 * Opens or creates the "FeedReader.db" SQLite file and creates the Translator history table the
 * first time.
 */
package com.quarilia.translator;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	 // If you change the database schema, you must increment the database version.
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "FeedReader.db";

	public DbHelper(Context context) {
	   super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public void onCreate(SQLiteDatabase db) {
	   // ClearHistoryListener recreates this table with the same schema, so change both together.
	   db.execSQL("CREATE TABLE Translator (_id INTEGER PRIMARY KEY,source_text TEXT,language_from TEXT,language_to TEXT,translated_text TEXT )");
	}

	/**
	 * Upgrade does nothing and onDowngrade delegates to it. A version change therefore keeps the
	 * schema as it is, and SQLiteOpenHelper's default downgrade exception is not thrown.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    onUpgrade(db, oldVersion, newVersion);
	}
}
