package com.app.coocall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.coocall.ui.calllog.CallRecord;

import java.util.ArrayList;

/**
 * The BLF favourites, table blftable: the name, number and presence (CallRecord's date) of each,
 * in the order they were stored; a favourite is found by its number. open() is optional: each
 * method opens the database itself.
 */
public class BlfDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "blftable";

	public BlfDatabase(Context context) {
		super(context, "blf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (name TEXT, number TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		getWritableDatabase();
	}

	public ArrayList<CallRecord> getAll() {
		ArrayList<CallRecord> records = new ArrayList<CallRecord>();
		Cursor c = getWritableDatabase().query(TABLE, new String[] { "name", "number", "date" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			CallRecord record = new CallRecord();
			record.setName(c.getString(0));
			record.setNumber(c.getString(1));
			record.setDate(c.getString(2));
			records.add(record);
		}
		c.close();
		return records;
	}

	private static ContentValues values(CallRecord record) {
		ContentValues values = new ContentValues();
		values.put("name", record.getName());
		values.put("number", record.getNumber());
		values.put("date", record.getDate());
		return values;
	}

	/** Adds the record to blftable, the one table, which callers name. */
	public void insert(String table, CallRecord record) {
		getWritableDatabase().insert(TABLE, null, values(record));
	}

	/** The favourite stored with oldNumber takes the record's values. */
	public void update(String table, CallRecord record, String oldNumber) {
		getWritableDatabase().update(TABLE, values(record), "number=?", new String[] { oldNumber });
	}

	public void deleteEntry(String number) {
		getWritableDatabase().delete(TABLE, "number=?", new String[] { number });
	}

	public void deleteAll() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
