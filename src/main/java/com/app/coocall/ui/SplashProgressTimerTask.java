/*
 * Timer step that raises splash.progress by one and wraps it, so 99 becomes 0 rather than 100. It
 * posts a SplashProgressUpdater to the splash handler only while the splash is visible and has a
 * progress dialog.
 */
package com.app.coocall.ui;

import java.util.TimerTask;

class SplashProgressTimerTask extends TimerTask {
	final Splash splash;

	SplashProgressTimerTask(Splash s) {
		splash = s;
	}

	@Override
	public void run() {
		splash.progress = splash.progress + 1;
		if (splash.progress == 100) {

			splash.progress = 0;
		}

		if (Splash.activityVisible && splash.progressDialog != null) {

			splash.handler.post(new SplashProgressUpdater(this));

		}

	}
}
