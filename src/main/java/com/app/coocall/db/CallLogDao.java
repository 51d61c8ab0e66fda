package com.app.coocall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The local call history: the SIP service adds one row per ended call (insertCall), the Calls tab
 * lists and deletes them. open() is optional: each method opens the database itself.
 */
public class CallLogDao extends SQLiteOpenHelper {
	public static final int INCOMING = 1, OUTGOING = 2, MISSED = 3;

	public CallLogDao(Context context) {
		super(context, "calllog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calllog (id INTEGER PRIMARY KEY, number TEXT, date INTEGER,"
				+ " duration INTEGER, type INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		getWritableDatabase();
	}

	/**
	 * One ended call: name the other party's name or null, date its start in ms since 1970,
	 * duration in seconds (0 when not answered), type INCOMING, OUTGOING or MISSED. Returns the
	 * row's id.
	 */
	public long insertCall(String number, String name, long date, long duration, int type) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("name", name);
		values.put("type", type);
		values.put("date", date);
		values.put("duration", duration);
		return getWritableDatabase().insert("calllog", null, values);
	}

	/**
	 * The calls with that number, or every call when number is null, newest first. Each row holds
	 * as text: 0 id, 1 number, 2 date, 3 duration, 4 type, 5 name.
	 */
	public ArrayList<ArrayList<String>> getCallLogs(String number) {
		Cursor c = getWritableDatabase().query("calllog",
				new String[] { "id", "number", "date", "duration", "type", "name" },
				number == null ? null : "number=?", number == null ? null : new String[] { number },
				null, null, "date DESC");
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();
		while (c.moveToNext()) {
			ArrayList<String> row = new ArrayList<String>();
			for (int i = 0; i < 6; i++) {
				row.add(c.getString(i));
			}
			rows.add(row);
		}
		c.close();
		return rows;
	}

	/** Deletes every call with that number. */
	public void deleteCall(String number) {
		getWritableDatabase().delete("calllog", "number=?", new String[] { number });
	}

	public void deleteAllCalls() {
		getWritableDatabase().delete("calllog", null, null);
	}
}
