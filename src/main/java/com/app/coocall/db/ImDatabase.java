/*
 * Keeps three numbers per user in the table numbers, one row per user keyed by the user text. The
 * getters and setters pass their column name to get and set, which read or write that single
 * column of the user's row.
 */
package com.app.coocall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The call-jump, desk and mobile numbers of each user. The text "null" means no number (also
 * what is read for a user with none). open() is optional: each method opens the database itself.
 */
public class ImDatabase extends SQLiteOpenHelper {

	public ImDatabase(Context context) {
		super(context, "im.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE numbers (user TEXT PRIMARY KEY, calljump TEXT, desk TEXT, mobile TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		getWritableDatabase();
	}

	/**
	 * A missing row and a NULL column both give the text "null". For example, a user with only a
	 * desk number set reads "null" as their mobile number.
	 */
	private String get(String column, String user) {
		Cursor c = getWritableDatabase().query("numbers", new String[] { column }, "user=?",
				new String[] { user }, null, null, null);
		String number = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "null";
		c.close();
		return number;
	}

	/**
	 * Writing one column leaves the user's other two numbers untouched.
	 */
	private void set(String column, String user, String number) {
		ContentValues values = new ContentValues();
		values.put(column, number);
		SQLiteDatabase db = getWritableDatabase();
		// An update count of 0 means the user has no row yet. The insert then adds one holding
		// only this column, so the other two read back as "null".
		if (db.update("numbers", values, "user=?", new String[] { user }) == 0) {
			values.put("user", user);
			db.insert("numbers", null, values);
		}
	}

	public String getCallJumpNumber(String user) { return get("calljump", user); }
	public String getDeskNumber(String user) { return get("desk", user); }
	public String getMobileNumber(String user) { return get("mobile", user); }
	public void setCallJumpNumber(String user, String number) { set("calljump", user, number); }
	public void setDeskNumber(String user, String number) { set("desk", user, number); }
	public void setMobileNumber(String user, String number) { set("mobile", user, number); }
}
