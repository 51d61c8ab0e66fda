/*
 * Negative-button handler for the dialog from NetworkErrorDialogTask; it finishes the splash
 * screen reached through that task's SplashTimer coordinator.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class NetworkErrorCancelListener implements DialogInterface.OnClickListener {
	final NetworkErrorDialogTask networkTask;

	NetworkErrorCancelListener(NetworkErrorDialogTask t) {
		this.networkTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		networkTask.coordinator.splash.finish();
	}
}
