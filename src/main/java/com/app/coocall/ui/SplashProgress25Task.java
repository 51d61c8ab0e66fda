/*
 * Sets the splash progress dialog to 25, and stores 25 in splash.progress even when the dialog
 * call throws.
 */
package com.app.coocall.ui;

class SplashProgress25Task implements Runnable {
	final Splash splash;

	SplashProgress25Task(Splash s) {
		splash = s;
	}

	@Override
	public void run() {
		try {
			splash.progressDialog.setProgress(25);
		} catch (Exception e) {

		}
		splash.progress = 25;
	}
}
