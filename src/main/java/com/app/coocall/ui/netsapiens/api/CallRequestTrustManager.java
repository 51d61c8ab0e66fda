/*
 * Checks client and server chains and reports the accepted issuers by forwarding each call to the
 * trust manager that PlatformTrustManager.platform() builds.
 */
package com.app.coocall.ui.netsapiens.api;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// 把证书验证交给平台默认的信任管理器
class CallRequestTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        // A new platform manager is built for each call. Setup failures surface as
        // IllegalStateException rather than CertificateException.
        PlatformTrustManager.platform().checkClientTrusted(certs, authType); // 按平台信任的证书验证客户端证书
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
        PlatformTrustManager.platform().checkServerTrusted(certs, authType); // 按平台信任的证书验证服务器证书
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return PlatformTrustManager.platform().getAcceptedIssuers(); // 平台信任的发行者
    }
}
