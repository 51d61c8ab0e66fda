package com.app.coocall.utils;

import android.content.Context;

import com.app.coocall.api.ApiUtils;

/**
 * The codec and dialer settings, in the same store as AppPreferences.
 */
public class CodecPriorityStore extends AppPreferences {

	public CodecPriorityStore(Context context) {
		super(context);
	}

	/** Read back by AppPreferences.getCodecPriority; band is "nb" or "wb". */
	public void setCodecPriority(String codec, String band, String priority) {
		putString(ApiUtils.getCodecKey(codec, band), priority);
	}

	public boolean getDefaultTextMode() {
		return getBoolean("dial_text_mode", false);
	}

	public boolean getPreferenceBoolean(String key) {
		return getBoolean(key, false);
	}
}
