/*
 * Checks host names for HTTPS sessions by passing each one to the platform's default hostname
 * verifier.
 */
package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class PlatformHostnameVerifier implements HostnameVerifier {
	/**
	 * Read once when the class loads, so a default set later with
	 * HttpsURLConnection.setDefaultHostnameVerifier is not seen here.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	public boolean verify(String hostname, SSLSession session) {
	    // Check the host name with the platform's verifier.
	    return PLATFORM_VERIFIER.verify(hostname, session);
	}
}
