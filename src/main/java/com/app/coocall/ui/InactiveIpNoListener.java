/*
 * Handles the No button of the inactive IP alert by finishing the splash activity, which it
 * reaches through the task's splashTimer field, without opening any other screen.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class InactiveIpNoListener implements DialogInterface.OnClickListener {
private final InactiveIpDialogTask inactiveTask;
	
	InactiveIpNoListener(final InactiveIpDialogTask inactiveTask) {
        this.inactiveTask = inactiveTask;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.inactiveTask.splashTimer.splash.finish();
    }
	
}
