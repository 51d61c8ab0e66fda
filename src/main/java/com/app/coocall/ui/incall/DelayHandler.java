package com.app.coocall.ui.incall;

import android.os.Handler;
import android.os.Message;

/**
 * Reports the tilt state that AccelerometerListener posted, once its delay has passed.
 */
class DelayHandler extends Handler {

	final AccelerometerListener listener;

	DelayHandler(AccelerometerListener accelerometerListener) {
		listener = accelerometerListener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1234) {
			return;
		}
		int state;
		synchronized (listener) {
			listener.reportedState = listener.pendingState;
			state = listener.reportedState;
		}
		listener.callback.setOrientation(state);
	}
}
