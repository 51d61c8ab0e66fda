/*
 * Closes the dialog it was built with when clicked; the owning listener is stored but not used by
 * onClick.
 */
package com.app.coocall.ui.calllog;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CallLogsItemClickListener owner;
    private final Dialog dialog;

    DismissDialogClickListener(CallLogsItemClickListener callLogsItemClickListener, Dialog dialog) {
        this.owner = callLogsItemClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
