package com.app.coocall.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.app.coocall.db.DBProvider;

/**
 * The SIP account, a row of DBProvider's accounts table; row 1 is the app's one account.
 */
public class SipProfile {
	public static final Uri ACCOUNT_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/accounts");
	public static final Uri ACCOUNT_ID_URI_BASE = Uri.parse("content://" + DBProvider.AUTHORITY + "/accounts/");
	/** Registration status per account: see DBProvider. */
	public static final Uri ACCOUNT_STATUS_URI = Uri.parse("content://" + DBProvider.AUTHORITY + "/accounts_status");

	/** -1 while the profile has no row. */
	public long id = -1;
	public String displayName;
	/** The account's own URI, e.g. "&lt;sip:201@pbx.example&gt;". */
	public String accId;
	/** The registrar, e.g. "sip:pbx.example:5060". */
	public String regUri;
	/** The registrar's host, taken from reg_uri when the profile is loaded. */
	public String domain;
	public String[] proxies;
	public String username;
	public String password;
	public String realm;
	public String scheme;
	/** 0: the password is stored in clear. */
	public int dataType;
	/** 0: the stack's default, 1: UDP, 2: TCP. */
	public int transport;
	public int regTimeout;
	public int regRetryInterval;
	public int rtpPort;

	public SipProfile() {
	}

	/** Reads the columns the cursor has; the others keep their defaults. */
	public SipProfile(Cursor c) {
		int i = c.getColumnIndex("id");
		if (i >= 0) id = c.getLong(i);
		displayName = text(c, "display_name", displayName);
		accId = text(c, "acc_id", accId);
		regUri = text(c, "reg_uri", regUri);
		String proxy = text(c, "proxy", null);
		proxies = TextUtils.isEmpty(proxy) ? null : proxy.split("\\|");
		username = text(c, "username", username);
		password = text(c, "password", password);
		realm = text(c, "realm", realm);
		scheme = text(c, "scheme", scheme);
		dataType = number(c, "data_type", dataType);
		transport = number(c, "transport", transport);
		regTimeout = number(c, "reg_timeout", regTimeout);
		regRetryInterval = number(c, "reg_retry_interval", regRetryInterval);
		rtpPort = number(c, "rtp_port", rtpPort);
		if (regUri != null) domain = regUri.replaceFirst("^sips?:", "").split(":")[0];
	}

	private static String text(Cursor c, String column, String value) {
		int i = c.getColumnIndex(column);
		return i < 0 ? value : c.getString(i);
	}

	private static int number(Cursor c, String column, int value) {
		int i = c.getColumnIndex(column);
		return i < 0 || c.isNull(i) ? value : c.getInt(i);
	}

	/** Every column, so that saving a loaded profile keeps what it holds; no id while it has none. */
	public ContentValues getDbContentValues() {
		ContentValues values = new ContentValues();
		if (id != -1) values.put("id", id);
		values.put("display_name", displayName);
		values.put("acc_id", accId);
		values.put("reg_uri", regUri);
		values.put("proxy", proxies == null ? null : TextUtils.join("|", proxies));
		values.put("username", username);
		values.put("password", password);
		values.put("realm", realm);
		values.put("scheme", scheme);
		values.put("data_type", dataType);
		values.put("transport", transport);
		values.put("reg_timeout", regTimeout);
		values.put("reg_retry_interval", regRetryInterval);
		values.put("rtp_port", rtpPort);
		return values;
	}

	/** The account with that id, or a profile with id -1 when there is none. */
	public static SipProfile getProfileFromDbId(Context context, long id, String[] projection) {
		SipProfile profile = new SipProfile();
		Cursor c = context.getContentResolver().query(
				ContentUris.withAppendedId(ACCOUNT_ID_URI_BASE, id), projection, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) profile = new SipProfile(c);
			} finally {
				c.close();
			}
		}
		return profile;
	}
}
