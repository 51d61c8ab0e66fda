/*
 * Serves a fixed address book from a content provider registered under the contacts authority, so
 * the app's contact queries get rows without a device database. A query for the bare contacts path
 * returns both contacts. Every other query builds phone rows from PHONES, filtered by the digits
 * of a phone-lookup number or by the contact id in the first argument of a data query. The write
 * methods change nothing and report no rows.
 */
package com.app.coocall.ui.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The device's address book for the tests (Robolectric has none): contact 1 "Anna Berg" with a
 * mobile and a work number, contact 2 "Zoe" without a number. It answers the contacts, phone and
 * phone-lookup queries the screens make.
 */
public class DeviceContacts extends ContentProvider {
	/**
	 * Each row holds the contact id, the number as shown, and the value written to data2 as the
	 * phone type (2 mobile, 3 work in ContactsContract); both numbers belong to contact 1.
	 */
	static final String[][] PHONES = { { "1", "+46 70-123 45", "2" }, { "1", "08 555 01", "3" } };

	public static void install() {
		// Must run before any screen queries contacts, since Robolectric only then routes resolver
		// calls for this authority to an instance of this class.
		Robolectric.setupContentProvider(DeviceContacts.class, "com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String kind = uri.getPathSegments().get(0);
		// Only the bare contacts path lists contacts; a path with an id or more segments falls
		// through to the phone rows.
		if (kind.equals("contacts") && uri.getPathSegments().size() == 1) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number" });
			c.addRow(new Object[] { "1", "Anna Berg", "1" });
			c.addRow(new Object[] { "2", "Zoe", "0" });
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { "_id", "data1", "lookup", "display_name", "data2", "starred" });
		for (String[] phone : PHONES) {
			// A lookup strips every non-digit from the stored number, so "+46 70-123 45" matches
			// only the segment 467012345; a data query matches by contact id in args[0], and any
			// other kind matches nothing.
			boolean match = kind.equals("phone_lookup") ? phone[1].replaceAll("\\D", "").equals(uri.getLastPathSegment())
					: kind.equals("data") && phone[0].equals(args[0]);
			if (match) {
				// Every matched row reports the same lookup key and name, and starred 0.
				c.addRow(new Object[] { phone[0], phone[1], "anna", "Anna Berg", phone[2], "0" });
			}
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
