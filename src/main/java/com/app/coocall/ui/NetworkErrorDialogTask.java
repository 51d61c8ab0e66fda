/*
 * Shows the network error alert on the splash activity, but only while Splash.activityVisible is
 * set and Splash.serverStatus is not 111. Yes leads to NetworkErrorRetryListener and No to
 * NetworkErrorCancelListener; exceptions while building or showing the dialog are dropped.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class NetworkErrorDialogTask implements Runnable {
	final SplashTimer coordinator;

	NetworkErrorDialogTask(SplashTimer c) {
		this.coordinator = c;
	}
	@Override
	public void run() {
		try {
			if (Splash.activityVisible && Splash.serverStatus != 111) {

				new AlertDialog.Builder(coordinator.splash.activity)
						.setTitle("ALERT")
						.setMessage(
								"Please make sure that your network is connected, if the problem persists contact the Support team")
						.setPositiveButton("Yes", new NetworkErrorRetryListener(this))
						.setNegativeButton("No", new NetworkErrorCancelListener(this))
						.show();
			}
		} catch (Exception e) {
		}
	}
}
