package com.app.coocall.ui;

import android.content.Intent;

/**
 * Runs after SipHome asked the SIP service to disconnect: stops the service off the UI thread, so
 * that it keeps no account registered, then finishes SipHome on the UI thread when that was asked.
 */
class DisconnectThread implements Runnable {
	final SipHome activity;
	private final boolean finishRequested;

	DisconnectThread(SipHome activity, boolean finishRequested) {
		this.activity = activity;
		this.finishRequested = finishRequested;
	}

	@Override
	public void run() {
		activity.stopService(new Intent("com.app.coocall.service.SipService").setPackage(activity.getPackageName()));
		activity.runOnUiThread(new FinishIfRequestedRunnable(this, finishRequested));
	}
}
