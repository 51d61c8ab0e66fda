package com.app.coocall.widgets;

import android.app.Activity;
import android.os.Handler;
import android.view.WindowManager;

/**
 * Locks the in-call screen while the phone is held to the ear: the window takes no touch and its
 * backlight goes down until unlock.
 */
public class ScreenLocker implements Runnable {
	private final Activity activity;
	private final Handler handler = new Handler();

	public ScreenLocker(Activity activity) {
		this.activity = activity;
	}

	/** Runs the delayed lock. */
	@Override
	public void run() {
		lock();
	}

	public void lock() {
		handler.removeCallbacks(this);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = 0.01f;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		activity.getWindow().setAttributes(params);
	}

	public void unlock() {
		handler.removeCallbacks(this);
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		activity.getWindow().setAttributes(params);
	}

	public void delayedLock(int delayMs) {
		handler.removeCallbacks(this);
		handler.postDelayed(this, delayMs);
	}

	public void tearDown() {
		unlock();
	}
}
