/*
 * Closes the media control screen once no call is ongoing. On each call-change broadcast it asks
 * the service for the calls and finishes the screen when none is in a state other than NULL or
 * DISCONNECTED.
 */
package com.app.coocall.ui.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.app.coocall.api.ISipService;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.utils.AppLog;

class MediaControlCallReceiver extends BroadcastReceiver {

    final InCallMediaControl mediaControl;

    MediaControlCallReceiver(InCallMediaControl incallmediacontrol) {
        mediaControl = incallmediacontrol;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.app.coocall.service.CALL_CHANGED")) {
            // Before the service is bound nothing happens, and the screen stays open.
            ISipService service = mediaControl.service;
            try {
                if (service != null) {
                    SipCallSession calls[] = mediaControl.service.getCalls();
                    SipCallSession activeCall = null;
                    // A null list from the service and an empty array both leave activeCall null,
                    // so the screen is finished.
                    if (calls != null) {
                        int count = calls.length;
                        int index = 0;
                        // The loop stops at the first call that counts. For example, with calls in
                        // states NULL, DISCONNECTED and then any other state, the third one is
                        // found and the screen stays open.
                        while (index < count) {
                            SipCallSession call = calls[index];
                            int state = call.getCallState();
                            // states 0 and 6 are not counted as an ongoing call
                            if (state != SipCallSession.NULL && state != SipCallSession.DISCONNECTED) {
                                activeCall = call;
                            }
                            if (activeCall != null) {
                                break;
                            }
                            index++;
                        }

                    }
                    if (activeCall == null) {
                        mediaControl.finish();
                    }
                }
            }
            catch (RemoteException remoteexception) {
                // If the service throws, the screen is left open.
                AppLog.error("inCallMediaCtrl", "Not able to retrieve calls");
            }
        }
    }
}
