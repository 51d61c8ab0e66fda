/*
 * Button handler for the "No Call Logs" alert; onClick does nothing, so the button only closes the
 * alert.
 */
package com.app.coocall.ui.calllog;

import android.content.DialogInterface;

class FetchNoLogsDialogListener implements DialogInterface.OnClickListener {

    final FetchCallLogsTask task;

    FetchNoLogsDialogListener(FetchCallLogsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
