/*
 * Shows the support configuration alert on the splash activity while Splash.activityVisible is
 * set; unlike the network alerts, it does not check serverStatus. Yes goes to
 * SupportConfigRetryListener and No to SupportConfigCancelListener, and exceptions while showing
 * are dropped.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class SupportConfigDialogTask implements Runnable {
	final SplashTimer coordinator;

	SupportConfigDialogTask(SplashTimer c) {
		this.coordinator = c;
	}

	@Override
	public void run() {
		try {
			if (Splash.activityVisible) {

				new AlertDialog.Builder(coordinator.splash.activity)
						.setTitle("ALERT")
						.setMessage(
								"Please contact Support for Configuration Settings."
										+ " \nAre you sure you want to login again ? ")
						.setPositiveButton("Yes", new SupportConfigRetryListener(this))
						.setNegativeButton("No", new SupportConfigCancelListener(this))
						.show();
			}
		} catch (Exception e) {
		}
	}
}
