/*
 * Keeps favourite stories in one SQLite table: an auto-numbered id, a title and a content text per
 * row. SQLiteOpenHelper calls onCreate on first open. When DATABASE_VERSION rises it calls
 * onUpgrade, which drops the table and rebuilds it empty, so saved rows go with it. select returns
 * every row, unfiltered and unordered. insert and delete each fetch the writable database on every
 * call.
 */
package com.valnorix.flydoudata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The favourites: one row a saved story. Columns are _id, history_title, history_content in that
// order, since shoucanglook reads them by position.
public class ToDoDB extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "todo_db";
	private final static int DATABASE_VERSION = 1;
	private final static String TABLE_NAME = "todo_table";

	public ToDoDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT stops SQLite from reusing the id of a deleted row for a new one.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " history_title TEXT, history_content TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	public Cursor select() {
		return getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, null);
	}

	public long insert(String title, String content) {
		ContentValues values = new ContentValues();
		values.put("history_title", title);
		values.put("history_content", content);
		// SQLiteDatabase.insert returns the new row's id, or -1 if the insert fails.
		return getWritableDatabase().insert(TABLE_NAME, null, values);
	}

	public void delete(int id) {
		getWritableDatabase().delete(TABLE_NAME, "_id = ?", new String[] { Integer.toString(id) });
	}
}
