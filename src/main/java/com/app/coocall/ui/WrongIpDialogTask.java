/*
 * Shows the wrong IP alert on the splash activity while Splash.activityVisible is set, with no
 * serverStatus check. Yes goes to WrongIpRetryListener and No to WrongIpCancelListener, and
 * exceptions while showing are dropped.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class WrongIpDialogTask implements Runnable {
	final SplashTimer coordinator;

	WrongIpDialogTask(SplashTimer c) {
		this.coordinator = c;
	}

	@Override
	public void run() {
		try {
			if (Splash.activityVisible) {

				new AlertDialog.Builder(coordinator.splash.activity)
						.setTitle("ALERT")
						.setMessage(
								"Wrong IP Address "
										+ "\nAre you sure you want to login again ? ")
						.setPositiveButton("Yes", new WrongIpRetryListener(this))
						.setNegativeButton("No", new WrongIpCancelListener(this))
						.show();
			}
		} catch (Exception e) {
		}
	}
}
