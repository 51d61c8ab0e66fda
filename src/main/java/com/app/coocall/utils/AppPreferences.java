package com.app.coocall.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.app.coocall.api.ApiUtils;
import com.app.coocall.api.SipProfile;
import com.app.coocall.config.AppConstants;

import java.util.ArrayList;

/**
 * The app's settings, one store (the default SharedPreferences) for every screen.
 */
public class AppPreferences {
	private final Context context;
	private final SharedPreferences prefs;

	public AppPreferences(Context context) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The PBX's addresses follow the host the user logged in to
		AppConstants.setPbxHost(getString("ip", ""));
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	// The other names callers use for the same operations
	public String getStringOrDefault(String key, String defaultValue) { return getString(key, defaultValue); }
	public String getPreferenceString(String key, String defaultValue) { return getString(key, defaultValue); }
	public String getPreference(String key, String defaultValue) { return getString(key, defaultValue); }
	public String getPreferenceValue(String key) { return getString(key); }
	public String getValue(String key) { return getString(key); }
	public void setString(String key, String value) { putString(key, value); }
	public void setPreferenceString(String key, String value) { putString(key, value); }
	public void setPreference(String key, String value) { putString(key, value); }
	public boolean getPreferenceBoolean(String key, boolean defaultValue) { return getBoolean(key, defaultValue); }
	public void setBoolean(String key, boolean value) { putBoolean(key, value); }
	public void setPreferenceBoolean(String key, boolean value) { putBoolean(key, value); }
	public void setPreference(String key, boolean value) { putBoolean(key, value); }

	public boolean shouldConfirmQuit() {
		return getBoolean("confirm_quit", true);
	}

	/** Names of the active accounts: the SIP service registers them again on the next start. */
	public ArrayList<String> getAccountsToRestart() {
		ArrayList<String> names = new ArrayList<String>();
		Cursor c = context.getContentResolver().query(SipProfile.ACCOUNT_URI,
				new String[] { "display_name" }, "active=?", new String[] { "1" }, null);
		if (c != null) {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
			c.close();
		}
		return names;
	}

	/** First start: the call state and the start tab take their defaults. */
	public void resetAllDefaultValues() {
		putString("totalCalls", "0");
		putString("tab_num", "1");
		putBoolean("dialer_refresh_status", true);
	}

	/** The priority CodecPriorityStore stored for the codec on that band ("nb"/"wb"). */
	public short getCodecPriority(String codec, String band, String defaultValue) {
		return Short.parseShort(getString(ApiUtils.getCodecKey(codec, band), defaultValue));
	}
}
