package com.app.coocall.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.coocall.utils.AppPreferences;

/**
 * Setting keys and values of the SIP stack's settings (codecs, bands, in-call options).
 */
public class ApiUtils {

	/** The key of the band ("nb"/"wb") used on this kind of network. */
	public static String getBandTypeKey(int netType, int subType) {
		return "band_for_" + (netType == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile");
	}

	/** The key of a codec's setting, e.g. ("G729/8000/1", "nb") gives "codec_g729_8000_1_nb". */
	public static String getCodecKey(String codecId, String suffix) {
		return "codec_" + codecId.toLowerCase().replace('/', '_') + "_" + suffix;
	}

	/** The setting as a number, or null when it is not set or not a number. */
	public static Integer getPreferenceIntegerValue(Context context, String key) {
		try {
			return Integer.valueOf(new AppPreferences(context).getString(key, null));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public static boolean getBooleanPreference(Context context, String key) {
		return new AppPreferences(context).getBoolean(key, false);
	}
}
