package com.app.coocall.utils;

/**
 * What the call stack can do on this device.
 */
public class CallUtils {

	/** The SIP stack carries audio only. */
	public static boolean isVideoSupported() {
		return false;
	}
}
