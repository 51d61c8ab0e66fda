package com.app.coocall.models;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

/**
 * A device contact found by its phone number.
 */
public class ContactInfo {
	public String displayName;
	/** The contact's photo, or null when it has none. */
	public Uri photoUri;

	/** The contact with that number, or null when there is none. */
	public static ContactInfo fromNumber(Context context, String number) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Cursor c = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID }, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ContactInfo info = new ContactInfo();
			info.displayName = c.getString(1);
			if (c.getLong(2) != 0) {
				info.photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(Contacts.CONTENT_URI,
						c.getLong(0)), Contacts.Photo.CONTENT_DIRECTORY);
			}
			return info;
		} finally {
			c.close();
		}
	}
}
