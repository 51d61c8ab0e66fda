package com.app.coocall.utils;

import android.util.Log;

/**
 * The app's log over android.util.Log. Levels: 1 error, 2 warn, 3 info, 4 debug, 5 verbose;
 * a message is written when its level is at most getLogLevel().
 */
public final class AppLog {
	private static final int LOG_LEVEL = 4;

	public static int getLogLevel() {
		return LOG_LEVEL;
	}

	public static void error(String tag, String msg) {
		error(tag, msg, null);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void warn(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL >= 2) Log.w(tag, msg, tr);
	}

	public static void info(String tag, String msg) {
		if (LOG_LEVEL >= 3) Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		debug(tag, msg, null);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		if (LOG_LEVEL >= 4) Log.d(tag, msg, tr);
	}

	public static void v(String tag, String msg) {
		if (LOG_LEVEL >= 5) Log.v(tag, msg);
	}

	// The short names some callers use
	public static void e(String tag, String msg) { error(tag, msg); }
	public static void i(String tag, String msg) { info(tag, msg); }
	public static void d(String tag, String msg) { debug(tag, msg); }
}
