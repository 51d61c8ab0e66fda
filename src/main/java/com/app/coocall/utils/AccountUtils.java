/*
 * Turns an account's row in the SIP accounts status provider into a RegistrationStatus.
 */
package com.app.coocall.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;

/**
 * Reads what the SIP service reports of an account through the accounts provider's status rows.
 */
public final class AccountUtils {

	public static RegistrationStatus getAccountStatus(Context context, long accountId) {
		RegistrationStatus status = new RegistrationStatus();
		// Queries the status row of that one account by appending its id to the status URI.
		Cursor c = context.getContentResolver().query(
				ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_URI, accountId),
				new String[] { "status_code", "status_text" }, null, null, null);
		if (c != null) {
			try {
				// With no cursor or no row, the status stays inactive and its text stays null.
				if (c.moveToFirst()) {
					int code = c.getInt(0);
					status.active = true;
					// For example, code 200 gives "registered", 100 gives "registering", and 403
					// takes the text reported in the row.
					status.statusText = code == 200 ? context.getString(R.string.acct_registered)
							: code < 200 ? context.getString(R.string.acct_registering) : c.getString(1);
				}
			} finally {
				c.close();
			}
		}
		return status;
	}
}
