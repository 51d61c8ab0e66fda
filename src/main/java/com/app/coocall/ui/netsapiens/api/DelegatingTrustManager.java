/*
 * Each of the three methods calls PlatformTrustManager.platform() anew and returns or throws
 * whatever that manager does.
 */
package com.app.coocall.ui.netsapiens.api;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// trust manager that leaves the checks to the platform's default one
class DelegatingTrustManager implements X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// A failure to build the platform manager surfaces here as IllegalStateException, not as
		// CertificateException.
		PlatformTrustManager.platform().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		PlatformTrustManager.platform().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return PlatformTrustManager.platform().getAcceptedIssuers();
	}
}
