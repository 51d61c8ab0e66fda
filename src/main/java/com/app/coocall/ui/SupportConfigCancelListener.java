/*
 * Negative-button handler for the dialog from SupportConfigDialogTask; it finishes the splash
 * screen reached through that task's SplashTimer coordinator.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class SupportConfigCancelListener implements DialogInterface.OnClickListener {
	final SupportConfigDialogTask supportTask;
	SupportConfigCancelListener(SupportConfigDialogTask t) {
		this.supportTask = t;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		supportTask.coordinator.splash.finish();
	}
}
