/*
 * Wraps one read-only SQLite handle on a fixed path. openDatabase must run before getDatabase
 * returns anything but null, and closeDatabase releases the handle.
 */
package com.tt100.chinesePoetry.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the province and city database that DBUtil.importDatabase copies out of R.raw.city.
 */
public class DBManager {
	/**
	 * The file must already be at this path, since a read-only open cannot create it.
	 */
	static final String DB_PATH = "/data/data/com.tt100.chinesePoetry/databases/abc.db";

	Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
