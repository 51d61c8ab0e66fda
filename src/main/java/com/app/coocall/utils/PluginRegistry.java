package com.app.coocall.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the installed receivers that answer a plugin action, keyed by their class name.
 */
public class PluginRegistry {

	public static Map<String, CallPlugin> getPluginsForAction(Context context, String action) {
		Map<String, CallPlugin> plugins = new HashMap<String, CallPlugin>();
		for (ResolveInfo info : context.getPackageManager().queryBroadcastReceivers(new Intent(action),
				PackageManager.GET_META_DATA)) {
			plugins.put(info.activityInfo.name, new CallPlugin(info.activityInfo.metaData));
		}
		return plugins;
	}
}
