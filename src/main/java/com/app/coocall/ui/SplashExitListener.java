/*
 * Dialog button handler that finishes the Splash activity given at construction, whatever button
 * index is passed.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class SplashExitListener implements DialogInterface.OnClickListener {
	final Splash splash;

	SplashExitListener(Splash sp) {
		this.splash = sp;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		splash.finish();
	}
}
