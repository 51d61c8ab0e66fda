/*
 * Shows the same network error alert as NetworkErrorDialogTask, with a trailing period, when
 * Splash.activityVisible is set and Splash.serverStatus is not 111. Its buttons use the Period
 * retry and cancel listeners, and exceptions while showing are dropped.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class NetworkErrorPeriodDialogTask implements Runnable {
	final SplashTimer coordinator;

	NetworkErrorPeriodDialogTask(SplashTimer c) {
		this.coordinator = c;
	}
	@Override
	public void run() {
		try {
			if (Splash.activityVisible && Splash.serverStatus != 111) {

				new AlertDialog.Builder(coordinator.splash.activity)
						.setTitle("ALERT")
						.setMessage(
								"Please make sure that your network is connected, if the problem persists contact the Support team .")
						.setPositiveButton("Yes", new NetworkErrorPeriodRetryListener(this))
						.setNegativeButton("No", new NetworkErrorPeriodCancelListener(this))
						.show();
			}
		} catch (Exception e) {
		}
	}
}
