/*
 * Handles the No button of the API error alert by finishing the splash activity, which it reaches
 * through the task's splashTimer field.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class ApiErrorNoListener implements DialogInterface.OnClickListener {
private final ApiErrorDialogTask errorTask;
	
	ApiErrorNoListener(final ApiErrorDialogTask errorTask) {
        this.errorTask = errorTask;
    }
	
	 @Override
	 public void onClick(final DialogInterface dialogInterface, final int n) {
        this.errorTask.splashTimer.splash.finish();
    }

}
