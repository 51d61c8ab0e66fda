/*
 * Negative-button handler for the dialog from NetworkErrorPeriodDialogTask; it finishes the splash
 * screen reached through that task's SplashTimer coordinator.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class NetworkErrorPeriodCancelListener implements DialogInterface.OnClickListener {
	final NetworkErrorPeriodDialogTask periodTask;

	NetworkErrorPeriodCancelListener(NetworkErrorPeriodDialogTask t) {
		this.periodTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		periodTask.coordinator.splash.finish();
	}
}
