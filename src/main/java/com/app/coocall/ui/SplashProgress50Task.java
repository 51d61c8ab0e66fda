/*
 * Sets the splash progress dialog to 50, and stores 50 in splash.progress even when the dialog
 * call throws.
 */
package com.app.coocall.ui;

class SplashProgress50Task implements Runnable {
	final Splash splash;

	SplashProgress50Task(Splash s) {
		splash = s;
	}
	@Override
	public void run() {
		try {
			splash.progressDialog.setProgress(50);
		} catch (Exception e) {

		}
		splash.progress = 50;
	}
}
