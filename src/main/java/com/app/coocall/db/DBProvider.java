package com.app.coocall.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.app.coocall.api.SipProfile;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The accounts provider, authority com.app.coocall.db (declared in the manifest).
 * <ul>
 * <li>content://com.app.coocall.db/accounts (SipProfile.ACCOUNT_URI) and /accounts/{id}
 * (SipProfile.ACCOUNT_ID_URI_BASE + id): the SIP accounts, columns ACCOUNT_FULL_PROJECTION plus
 * "active" (1 by default) and "wizard". Row 1 is the app's one account.</li>
 * <li>content://com.app.coocall.db/accounts_status (SipProfile.ACCOUNT_STATUS_URI) and
 * /accounts_status/{id}: the registration status of each account, columns "id" (the account's
 * id), "status_code" (the SIP code of the last registration answer, e.g. 200, 403) and
 * "status_text" (its text, e.g. "OK", "Forbidden"). The SIP service writes it with
 * insert(ACCOUNT_STATUS_URI, values with all three), which replaces the row of that id, or with
 * update(ACCOUNT_STATUS_URI/{id}, values). Statuses hold only while the process runs: they are
 * cleared when the provider starts.</li>
 * </ul>
 * Every change notifies the changed row's URI (…/{id}), so observers registered on
 * ACCOUNT_STATUS_URI or ACCOUNT_URI with notifyForDescendants=true hear of it.
 */
public class DBProvider extends ContentProvider {
	public static final String AUTHORITY = "com.app.coocall.db";

	public static final String[] ACCOUNT_FULL_PROJECTION = { "id", "display_name", "acc_id",
			"reg_uri", "proxy", "username", "password", "realm", "scheme", "data_type",
			"transport", "reg_timeout", "reg_retry_interval", "rtp_port" };
	/** The same columns: a profile saved back then keeps every field. */
	public static final String[] ACCOUNT_PROJECTION = ACCOUNT_FULL_PROJECTION;

	private static final String[] TABLES = { "accounts", "accounts", "accounts_status", "accounts_status" };
	private static final UriMatcher URIS = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URIS.addURI(AUTHORITY, "accounts", 0);
		URIS.addURI(AUTHORITY, "accounts/#", 1);
		URIS.addURI(AUTHORITY, "accounts_status", 2);
		URIS.addURI(AUTHORITY, "accounts_status/#", 3);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "accounts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY, active INTEGER DEFAULT 1,"
						+ " wizard TEXT, display_name TEXT, acc_id TEXT, reg_uri TEXT, proxy TEXT,"
						+ " username TEXT, password TEXT, realm TEXT, scheme TEXT, data_type INTEGER,"
						+ " transport INTEGER, reg_timeout INTEGER, reg_retry_interval INTEGER, rtp_port INTEGER)");
				db.execSQL("CREATE TABLE accounts_status (id INTEGER PRIMARY KEY, status_code INTEGER, status_text TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		helper.getWritableDatabase().delete("accounts_status", null, null);
		return true;
	}

	private static int match(Uri uri) {
		int match = URIS.match(uri);
		if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
		return match;
	}

	/** On a …/{id} URI, the row of that id within the caller's selection. */
	private static String where(Uri uri, String selection) {
		if (match(uri) % 2 == 0) return selection;
		return selection == null ? "id=?" : "id=? AND (" + selection + ")";
	}

	private static String[] whereArgs(Uri uri, String[] args) {
		if (match(uri) % 2 == 0) return args;
		ArrayList<String> all = new ArrayList<String>();
		all.add(uri.getLastPathSegment());
		if (args != null) all.addAll(Arrays.asList(args));
		return all.toArray(new String[all.size()]);
	}

	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(TABLES[match(uri)], projection,
				where(uri, selection), whereArgs(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = match(uri);
		long id = helper.getWritableDatabase().insertWithOnConflict(TABLES[match], null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		if (id < 0) return null;
		Uri row = ContentUris.withAppendedId(match < 2 ? SipProfile.ACCOUNT_URI
				: SipProfile.ACCOUNT_STATUS_URI, id);
		notifyChange(row);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLES[match(uri)], values,
				where(uri, selection), whereArgs(uri, selectionArgs));
		if (count > 0) notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLES[match(uri)],
				where(uri, selection), whereArgs(uri, selectionArgs));
		if (count > 0) notifyChange(uri);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
