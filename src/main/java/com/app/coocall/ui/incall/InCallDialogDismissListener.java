/*
 * Cancel-button handler used by InCallActivity's transfer and notes dialogs. It only dismisses the
 * dialog it belongs to and leaves the call untouched.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; nothing else happens.
 */
class InCallDialogDismissListener implements android.content.DialogInterface.OnClickListener {

    final InCallActivity activity;

    InCallDialogDismissListener(InCallActivity incallactivity) {
        activity = incallactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
