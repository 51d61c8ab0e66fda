/*
 * Handles the Yes button of the inactive IP alert in the same way as the API error Yes path: it
 * writes "Fail" under splash_status through splash.settings, starts UserInfoActivity, then
 * finishes the splash activity.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class InactiveIpYesListener implements DialogInterface.OnClickListener {
private final InactiveIpDialogTask inactiveTask;
	
	InactiveIpYesListener(final InactiveIpDialogTask inactiveTask) {
        this.inactiveTask = inactiveTask;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.inactiveTask.splashTimer.splash.settings.putString("splash_status", "Fail");
        this.inactiveTask.splashTimer.splash.startActivity(new Intent(this.inactiveTask.splashTimer.splash, UserInfoActivity.class));
        this.inactiveTask.splashTimer.splash.finish();
    }
}
