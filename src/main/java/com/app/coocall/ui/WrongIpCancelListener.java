/*
 * Negative-button handler for the dialog from WrongIpDialogTask; it finishes the splash screen
 * reached through that task's SplashTimer coordinator.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class WrongIpCancelListener implements DialogInterface.OnClickListener {
	final WrongIpDialogTask wrongIpTask;

	WrongIpCancelListener(WrongIpDialogTask d) {
		this.wrongIpTask = d;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		wrongIpTask.coordinator.splash.finish();
	}
}
