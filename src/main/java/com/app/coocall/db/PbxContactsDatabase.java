package com.app.coocall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The PBX phonebook cache, one table (database_table_pbxcontacts): rows of "nameView" and
 * "numberView". open() is optional: each method opens the database itself.
 */
public class PbxContactsDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "database_table_pbxcontacts";

	public PbxContactsDatabase(Context context) {
		super(context, "pbxcontacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (nameView TEXT, numberView TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		getWritableDatabase();
	}

	/** The contacts in the order they were stored, as maps with "nameView" and "numberView". */
	public ArrayList<HashMap<String, String>> getAll() {
		ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
		Cursor c = getWritableDatabase().query(TABLE, new String[] { "nameView", "numberView" },
				null, null, null, null, "rowid");
		while (c.moveToNext()) {
			HashMap<String, String> contact = new HashMap<String, String>();
			contact.put("nameView", c.getString(0));
			contact.put("numberView", c.getString(1));
			contacts.add(contact);
		}
		c.close();
		return contacts;
	}

	public ArrayList<HashMap<String, String>> getContacts() { return getAll(); }
	public ArrayList<HashMap<String, String>> getAllEntries() { return getAll(); }

	/** The name stored for that number, or "" when there is none. */
	public String getNameByNumber(String number) {
		Cursor c = getWritableDatabase().query(TABLE, new String[] { "nameView" }, "numberView=?",
				new String[] { number }, null, null, null);
		String name = c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
		c.close();
		return name;
	}

	public void clear() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** Adds the contacts (maps with "nameView" and "numberView") to the table, which callers name. */
	public void insertContacts(String table, ArrayList contacts) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : contacts) {
				Map contact = (Map) o;
				ContentValues values = new ContentValues();
				values.put("nameView", (String) contact.get("nameView"));
				values.put("numberView", (String) contact.get("numberView"));
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The table then holds just these contacts. */
	public void replaceContacts(String table, ArrayList contacts) {
		clear();
		insertContacts(table, contacts);
	}
}
