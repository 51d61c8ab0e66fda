/*
 * Sets the splash progress dialog to 75, and stores 75 in splash.progress even when the dialog
 * call throws.
 */
package com.app.coocall.ui;

class SplashProgress75Task implements Runnable {
	final Splash splash;

	SplashProgress75Task(Splash s) {
		splash = s;
	}
	@Override
	public void run() {
		try {
			splash.progressDialog.setProgress(75);
		} catch (Exception e) {

		}
		splash.progress = 75;
	}
}
