/*
 * Turns service broadcasts into UI updates for InCallActivity. A call change reloads the calls
 * into the static activeSessions and posts CallStateUpdater. A media change posts
 * MediaStateUpdater only when the state differs from the last one seen. A SAS broadcast shows a
 * ZRTP confirmation dialog. Shared session and media state is written under activity.sessionLock.
 */
package com.app.coocall.ui.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.app.coocall.api.MediaState;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.utils.AppLog;

class InCallBroadcastReceiver extends BroadcastReceiver {

	final InCallActivity activity;

	InCallBroadcastReceiver(InCallActivity incallactivity) {
		activity = incallactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.app.coocall.service.CALL_CHANGED")) {
			if (activity.service != null)
				try {
					// The remote getCalls call runs while holding sessionLock, so a slow service
					// blocks other holders of the lock.
					synchronized (activity.sessionLock) {
						InCallActivity.activeSessions = activity.service.getCalls();
						activity.runOnUiThread(new CallStateUpdater(activity));
					}
				} catch (RemoteException remoteexception) {
					AppLog.error("InCallActivity", "Not able to retrieve calls");
				}
		} else if (action.equals("com.app.coocall.service.MEDIA_CHANGED")) {
			if (activity.service != null)
				try {
					MediaState mediastate = activity.service.getCurrentMediaState();
					AppLog.debug("InCallActivity",
							"Media update ...." + mediastate.mediaStatus);
					synchronized (activity.sessionLock) {
						// Comparing with the stored state skips UI updates for repeated broadcasts
						// carrying the same media state.
						if (!mediastate.equals(activity.lastMediaState)) {
							activity.lastMediaState = mediastate;
							activity.runOnUiThread(new MediaStateUpdater(activity));
						}
					}
				} catch (RemoteException remoteexception1) {
					AppLog.warn("InCallActivity", "Can't get the media state ",
							remoteexception1);
				}
		} else {
			if (action.equals("com.app.coocall.service.SHOW_SAS")) {
				// Both extras are passed on as they are; either is null if the sender left it out.
				final SipCallSession callInfo = (SipCallSession) intent
						.getParcelableExtra("call_info");
				String subject = intent.getStringExtra("android.intent.extra.SUBJECT");
				activity.runOnUiThread(new ZrtpConfirmDialog(activity, callInfo,
						subject));
			}
		}
	}
}
