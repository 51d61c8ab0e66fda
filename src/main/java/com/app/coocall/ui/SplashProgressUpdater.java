package com.app.coocall.ui;

class SplashProgressUpdater implements Runnable {
	final SplashProgressTimerTask task;

	SplashProgressUpdater(SplashProgressTimerTask t) {
		this.task = t;
	}
	@Override
	public void run() {
		// Reads progress when it runs, which may differ from the value at the time of posting.
		task.splash.progressDialog.setProgress(task.splash.progress);
	}
}
