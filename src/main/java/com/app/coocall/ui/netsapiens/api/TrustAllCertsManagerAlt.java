package com.app.coocall.ui.netsapiens.api;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// trust manager that leaves the checks to the platform's default one
class TrustAllCertsManagerAlt implements X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		AcceptAllTrustManager.platform().checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1) throws CertificateException
	{
		AcceptAllTrustManager.platform().checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return AcceptAllTrustManager.platform().getAcceptedIssuers();
	}
}
