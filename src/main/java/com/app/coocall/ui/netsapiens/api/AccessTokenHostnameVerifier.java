/*
 * Accepts a host name only when the platform's default HTTPS hostname verifier accepts it for the
 * session.
 */
package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AccessTokenHostnameVerifier implements HostnameVerifier
{
	public boolean verify(String hostname, SSLSession session)
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
