/*
 * Positive-button handler for SupportConfigDialogTask's dialog. It writes splash_status Fail to
 * the splash settings before starting UserInfoActivity from the splash context, then finishes the
 * splash screen.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SupportConfigRetryListener implements DialogInterface.OnClickListener {
	final SupportConfigDialogTask supportTask;

	SupportConfigRetryListener(SupportConfigDialogTask t) {
		this.supportTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		supportTask.coordinator.splash.settings.putString("splash_status",
				"Fail");
		supportTask.coordinator.splash.startActivity(new Intent(supportTask.coordinator.splash,
				UserInfoActivity.class));
		supportTask.coordinator.splash.finish();
	}
}
