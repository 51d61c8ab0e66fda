/*
 * Binds InCallActivity to the SIP service. On connect it stores the service interface, loads the
 * current calls into the static activeSessions, sets serviceConnected and posts both state
 * updaters to the UI thread. On disconnect it clears the flag and the calls but keeps the service
 * reference.
 */
package com.app.coocall.ui.incall;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.utils.AppLog;

class InCallServiceConnection implements ServiceConnection {

    final InCallActivity activity;

    InCallServiceConnection(InCallActivity incallactivity) {
        activity = incallactivity;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.service = SipServiceBinder.asInterface(ibinder);
        try {
            // If getCalls throws, the service is already set, but serviceConnected stays false and
            // no updater is posted.
            InCallActivity.activeSessions = activity.service.getCalls();
            activity.serviceConnected = true;
            activity.runOnUiThread(new CallStateUpdater(activity));
            activity.runOnUiThread(new MediaStateUpdater(activity));
        }
        catch (RemoteException remoteexception) {
            AppLog.warn("InCallActivity", "Can't get back the call", remoteexception);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
        activity.serviceConnected = false;
        InCallActivity.activeSessions = null;
    }
}
