/*
 * Positive-button handler for WrongIpDialogTask's dialog. It writes splash_status Fail to the
 * splash settings before starting UserInfoActivity from the splash context, then finishes the
 * splash screen.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;
import android.content.Intent;

class WrongIpRetryListener implements DialogInterface.OnClickListener {
	final WrongIpDialogTask wrongIpTask;

	WrongIpRetryListener(WrongIpDialogTask d) {
		this.wrongIpTask = d;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		wrongIpTask.coordinator.splash.settings.putString("splash_status",
				"Fail");
		wrongIpTask.coordinator.splash.startActivity(new Intent(wrongIpTask.coordinator.splash,
				UserInfoActivity.class));
		wrongIpTask.coordinator.splash.finish();
	}
}
