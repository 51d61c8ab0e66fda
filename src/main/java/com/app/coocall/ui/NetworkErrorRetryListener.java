/*
 * Positive-button handler for NetworkErrorDialogTask's dialog. It writes splash_status Fail to the
 * splash settings before starting UserInfoActivity from the splash context, then finishes the
 * splash screen.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class NetworkErrorRetryListener implements DialogInterface.OnClickListener {
	final NetworkErrorDialogTask networkTask;

	NetworkErrorRetryListener(NetworkErrorDialogTask t) {
		this.networkTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		networkTask.coordinator.splash.settings.putString("splash_status",
				"Fail");
		networkTask.coordinator.splash.startActivity(new Intent(networkTask.coordinator.splash,
				UserInfoActivity.class));
		networkTask.coordinator.splash.finish();
	}
}
