/*
 * Handles the Yes button of the API error alert: it writes "Fail" under splash_status through
 * splash.settings, starts UserInfoActivity from the splash activity, and then finishes the splash
 * activity so that it leaves the back stack.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class ApiErrorYesListener implements DialogInterface.OnClickListener {
private final ApiErrorDialogTask errorTask;
	
	ApiErrorYesListener(final ApiErrorDialogTask errorTask) {
        this.errorTask = errorTask;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.errorTask.splashTimer.splash.settings.putString("splash_status", "Fail");
        this.errorTask.splashTimer.splash.startActivity(new Intent(this.errorTask.splashTimer.splash, UserInfoActivity.class));
        this.errorTask.splashTimer.splash.finish();
    }
}
