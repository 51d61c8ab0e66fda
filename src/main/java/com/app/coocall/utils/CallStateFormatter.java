/*
 * Chooses the text shown for a call session from its current state.
 */
package com.app.coocall.utils;

import android.content.Context;

import com.app.coocall.R;
import com.app.coocall.api.SipCallSession;

/**
 * The words for a call's state.
 */
public class CallStateFormatter {

	public static String describeState(SipCallSession session, Context context) {
		switch (session.getCallState()) {
		case SipCallSession.CALLING:
			return context.getString(R.string.call_state_calling);
		case SipCallSession.INCOMING:
			return context.getString(R.string.incomingcall);
		case SipCallSession.CONFIRMED:
			return context.getString(R.string.in_call);
		// Any state other than calling, incoming or confirmed shows the call stack's last status
		// comment.
		default:
			return session.getLastStatusComment();
		}
	}
}
