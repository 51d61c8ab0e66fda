/*
 * Handles a tap on an entry in the transfer chooser. The tapped index picks the target session,
 * and the service is asked to transfer the current call to it; the dialog closes whether or not
 * the request was sent.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;
import android.os.RemoteException;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.utils.AppLog;

import java.util.ArrayList;

class CallTransferDialogListener implements android.content.DialogInterface.OnClickListener {

    private final SipCallSession session;
    private final ArrayList targets;
    final InCallActivity activity;

    CallTransferDialogListener(InCallActivity incallactivity, SipCallSession sipcallsession, ArrayList arraylist) {
        activity = incallactivity;
        session = sipcallsession;
        targets = arraylist;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        if (activity.service != null)
            try {
                // Index i must follow the order of targets. Without a bound service nothing is
                // sent, and a RemoteException is only logged.
                activity.service.transferCall(session.getCallId(), ((SipCallSession) targets.get(i)).getCallId(), 1);
            }
            catch (RemoteException remoteexception) {
                AppLog.warn("InCallActivity", "Was not able to call service method", remoteexception);
            }
        dialoginterface.dismiss();
    }
}
