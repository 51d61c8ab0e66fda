package com.app.coocall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.app.coocall.api.ApiUtils;

public class NetworkUtils {

	public static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True when that network type is connected or connecting; a device without it (no mobile radio, say) has no info for it. */
	public static boolean isConnectedOrConnecting(ConnectivityManager manager, int type) {
		NetworkInfo info = manager.getNetworkInfo(type);
		return info != null && info.isConnectedOrConnecting();
	}

	/** True when the device runs the given API level or a later one. */
	public static boolean isCompatible(int api) {
		return Build.VERSION.SDK_INT >= api;
	}

	public static boolean isScreenLockerDisabled(Context context) {
		return ApiUtils.getBooleanPreference(context, "disable_screen_locker");
	}
}
