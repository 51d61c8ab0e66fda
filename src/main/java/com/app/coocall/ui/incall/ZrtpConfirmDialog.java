/*
 * Shows a yes/no dialog that asks the user to confirm the ZRTP short authentication string for one
 * call. The same object is the click listener for both buttons. run builds and shows the dialog,
 * so it must run on a thread that can show UI. A positive answer asks the activity's service to
 * confirm the SAS for the call's id.
 */
package com.app.coocall.ui.incall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.RemoteException;

import com.app.coocall.R;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.utils.AppLog;

class ZrtpConfirmDialog implements DialogInterface.OnClickListener, Runnable {
    final InCallActivity activity;
    private SipCallSession session;
    private String sasCode;

    public ZrtpConfirmDialog(InCallActivity activity, SipCallSession call, String sas) {
        this.activity = activity;
        this.session = call;
        this.sasCode = sas;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppLog.debug("InCallActivity", "ZRTP confirmed");
            if (this.activity.service != null) {
                // A RemoteException from the service is only logged, and the dialog is still
                // dismissed.
                try {
                    this.activity.service.confirmSas(this.session.getCallId());
                } catch (RemoteException e) {
                    AppLog.error("InCallActivity", "Error while calling service", e);
                }
                // Dismissal sits inside the service check, so when no service is bound the dialog
                // stays open after Yes.
                dialog.dismiss();
            }
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        Resources res = this.activity.getResources();
        builder.setTitle("ZRTP supported by remote party");
        builder.setMessage("Do you confirm the SAS : " + this.sasCode);
        builder.setPositiveButton(res.getString(R.string.yes), this);
        builder.setNegativeButton(res.getString(R.string.no), this);
        builder.create().show();
    }
}
