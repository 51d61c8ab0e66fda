package com.app.coocall.ui.netsapiens.api;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager
{
    @Override
    public void checkClientTrusted(X509Certificate[] cert, String string) throws CertificateException
    {
        AcceptAllTrustManager.platform().checkClientTrusted(cert, string);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String string) throws CertificateException
    {
        AcceptAllTrustManager.platform().checkServerTrusted(cert, string);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return AcceptAllTrustManager.platform().getAcceptedIssuers();
    }
}
