/*
 * Accepts a host name for an HTTPS session only when the platform's default hostname verifier
 * accepts it.
 */
package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DefaultHostnameVerifier implements HostnameVerifier
{
	@Override
	public boolean verify(String host, SSLSession sess)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sess);
	}
}
