package com.app.coocall.ui.incall;

import android.content.DialogInterface;

/**
 * Closes the dialog on any button; nothing else happens.
 */
class DialogDismissListener3 implements android.content.DialogInterface.OnClickListener {

    final InCallActivity activity;

    DialogDismissListener3(InCallActivity incallactivity) {
        activity = incallactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
