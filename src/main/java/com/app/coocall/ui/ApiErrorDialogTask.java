/*
 * Posted to the UI thread by SplashTimer, it shows a Yes/No alert whose message is
 * splash.errorStatus and hands each button to a listener that reaches the splash screen through
 * splashTimer.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

import com.app.coocall.R;

class ApiErrorDialogTask implements Runnable {
final SplashTimer splashTimer;
	
	ApiErrorDialogTask(final SplashTimer splashTimer) {
        this.splashTimer = splashTimer;
    }

    @Override
    public void run() {
        try {
            if (Splash.activityVisible) {
                new AlertDialog.Builder(this.splashTimer.splash.activity).setIcon(R.drawable.ic_api_error).setTitle("ALERT").setMessage(this.splashTimer.splash.errorStatus).setPositiveButton("Yes", new ApiErrorYesListener(this)).setNegativeButton("No", new ApiErrorNoListener(this)).show();
            }
        }
        catch (Exception ex) {}
    }
}
