/*
 * When the service connects, stores its interface in the media control screen and then sets up the
 * controls. The disconnect callback does nothing, so the old reference stays.
 */
package com.app.coocall.ui.incall;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.utils.AppLog;

class MediaControlServiceConnection implements ServiceConnection {

    final InCallMediaControl mediaControl;

    MediaControlServiceConnection(InCallMediaControl incallmediacontrol) {
        mediaControl = incallmediacontrol;
    }

    @Override
    public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        AppLog.debug("inCallMediaCtrl", "SipService is connected");
        mediaControl.service = SipServiceBinder.asInterface(ibinder);
        // initializeControls runs only after the service field has been set.
        mediaControl.initializeControls();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentname) {
    }
}
