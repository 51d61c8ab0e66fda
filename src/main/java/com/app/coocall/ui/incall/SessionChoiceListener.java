/*
 * Handles the pick in the hold-selection dialog. The chosen call is put on hold, every other
 * listed call is reinvited, and the app then moves from the conference screen to the single-call
 * screen. HoldDialogClickListener builds names and sessions in the same order, so an index into
 * one matches the other.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppLog;

import java.util.ArrayList;

class SessionChoiceListener implements DialogInterface.OnClickListener {
    final HoldDialogClickListener parent;
    private final CharSequence[] names;
    private final ArrayList sessions;

    SessionChoiceListener(HoldDialogClickListener listener, CharSequence[] choices, ArrayList sessionList)
    {
        super();
        parent = listener;
        names = choices;
        sessions = sessionList;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // With no sipService, the dialog is only dismissed.
        if (SipHome.sipService != null) {
            int length = names.length;
            // Example: with 3 sessions and which equal to 1, sessions 0 and 2 are reinvited and
            // session 1 is held. A RemoteException on one reinvite is logged and the loop
            // continues.
            for (int i = 0; i < length; i++) {
                if (i != which) {
                    try {
                        SipHome.sipService.reinvite(((SipCallSession) sessions.get(i))
                                .getCallId(), true);
                    } catch (RemoteException e) {
                        AppLog.error("InCallConference ",
                                "Was not able to call service method", e);
                    }
                }
            }
            // A RemoteException from hold skips the screen switch, but the dialog is still
            // dismissed below.
            try {
                parent.conference.prefs.setBoolean("conference", true);
                SipHome.sipService.hold(((SipCallSession) sessions
                        .get(which)).getCallId());
                // The INCALL intent carries conference.callInfo as call_info. After finish,
                // callController gets the same callInfo and is refreshed.
                Intent intent = new Intent("com.app.coocall.phone.action.INCALL");
                intent.putExtra("call_info", parent.conference.callInfo);
                parent.conference.startActivity(intent);
                parent.conference.finish();
                parent.conference.callController.setCallInfo(parent.conference.callInfo);
                parent.conference.callController.refresh();

            } catch (RemoteException e) {
                AppLog.error("InCallConference ",
                        "Was not able to call service method", e);
            }
        }
        dialog.dismiss();
    }

}
