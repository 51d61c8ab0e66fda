package com.app.coocall.ui.netsapiens.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// trust manager that accepts all certificates
class TrustAllCertsManagerAlt implements X509TrustManager
{
	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1)
	{
		// wide open
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1)
	{
		// wide open
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return null;
	}
}
