package com.app.coocall.utils;

import android.os.Bundle;

/**
 * A call plugin found by PluginRegistry, with the meta-data its manifest entry declares.
 */
public class CallPlugin {
	private final Bundle metaData;

	CallPlugin(Bundle metaData) {
		this.metaData = metaData;
	}

	public int getMetaDataInt(String key, int defaultValue) {
		return metaData == null ? defaultValue : metaData.getInt(key, defaultValue);
	}
}
