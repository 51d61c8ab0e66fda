/*
 * Builds the platform's default X.509 trust manager and forwards the certificate checks and the
 * issuer query to it. The package's delegating trust managers also call platform().
 */
package com.app.coocall.ui.netsapiens.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// 把证书验证交给平台默认的信任管理器
class PlatformTrustManager implements X509TrustManager {
    /**
     * A new factory is built on every call, so nothing is cached between checks.
     */
    static X509TrustManager platform() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed trusted certificates.
            factory.init((KeyStore) null);
            // Takes the first manager the factory returns and casts it to an X.509 trust manager.
            return (X509TrustManager) factory.getTrustManagers()[0];
        } catch (GeneralSecurityException e) {
            // Setup failures become an unchecked exception that callers' certificate checks do not
            // declare.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        platform().checkClientTrusted(certs, authType); // 按平台信任的证书验证客户端证书
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        platform().checkServerTrusted(certs, authType); // 按平台信任的证书验证服务器证书
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platform().getAcceptedIssuers(); // 平台信任的发行者
    }
}
