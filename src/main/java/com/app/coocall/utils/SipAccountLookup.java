package com.app.coocall.utils;

import android.content.ComponentName;
import android.content.Context;

import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.plugins.telephony.CallHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Which account a call goes through when no registered account is chosen. Call handlers are
 * named by their flattened component name; the telephony handler places calls through the
 * stored SIP account (row 1).
 */
public class SipAccountLookup {

	public static Map<String, String> getCallHandlers(Context context) {
		Map<String, String> handlers = new HashMap<String, String>();
		String name = new ComponentName(context, CallHandler.class).flattenToString();
		handlers.put(name, name);
		return handlers;
	}

	/** The account id the handler calls through, -1 when no account is stored. */
	public static long getAccountIdForHandler(Context context, String handler) {
		return SipProfile.getProfileFromDbId(context, 1L, DBProvider.ACCOUNT_PROJECTION).id;
	}
}
