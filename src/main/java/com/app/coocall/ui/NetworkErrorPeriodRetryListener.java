/*
 * Positive-button handler for NetworkErrorPeriodDialogTask's dialog. It writes splash_status Fail
 * to the splash settings before starting UserInfoActivity from the splash context, then finishes
 * the splash screen.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class NetworkErrorPeriodRetryListener implements DialogInterface.OnClickListener {
	final NetworkErrorPeriodDialogTask periodTask;

	NetworkErrorPeriodRetryListener(NetworkErrorPeriodDialogTask t) {
		this.periodTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		periodTask.coordinator.splash.settings.putString("splash_status",
				"Fail");
		periodTask.coordinator.splash.startActivity(new Intent(periodTask.coordinator.splash,
				UserInfoActivity.class));
		periodTask.coordinator.splash.finish();
	}
}
