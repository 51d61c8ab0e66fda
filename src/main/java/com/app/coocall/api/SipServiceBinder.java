package com.app.coocall.api;

import android.os.IBinder;

/**
 * Turns the binder that bindService hands over into the service's interface. The service runs in
 * the app's own process, so its binder is the interface itself.
 */
public final class SipServiceBinder {

	public static ISipService asInterface(IBinder binder) {
		return (ISipService) binder;
	}
}
