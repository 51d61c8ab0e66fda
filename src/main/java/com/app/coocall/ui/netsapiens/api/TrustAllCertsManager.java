package com.app.coocall.ui.netsapiens.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager
{
    private static X509TrustManager platform()
    {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String string) throws CertificateException
    {
        platform().checkClientTrusted(cert, string);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String string) throws CertificateException
    {
        platform().checkServerTrusted(cert, string);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return platform().getAcceptedIssuers();
    }
}
