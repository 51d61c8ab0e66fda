package com.app.coocall.ui.netsapiens.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllCertsManager implements X509TrustManager
{
    @Override
    public void checkClientTrusted(X509Certificate[] cert, String string)
    {
        // wide open
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String string)
    {
        // wide open
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
}
