/*
 * Posted to the UI thread by SplashTimer when the server status is 2, it shows a Yes/No alert
 * about an inactive IP address, and its button listeners reach the splash screen through
 * splashTimer.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class InactiveIpDialogTask implements Runnable {
final SplashTimer splashTimer;
	
	InactiveIpDialogTask(final SplashTimer splashTimer) {
        this.splashTimer = splashTimer;
    }

    @Override
    public void run() {
        try {
            if (Splash.activityVisible) {
                new AlertDialog.Builder(this.splashTimer.splash.activity).setTitle("ALERT").setMessage("Inactive IP Address \nAre you sure you want to login again ? ").setPositiveButton("Yes", new InactiveIpYesListener(this)).setNegativeButton("No", new InactiveIpNoListener(this)).show();
            }
        }
        catch (Exception ex) {}
    }
}
