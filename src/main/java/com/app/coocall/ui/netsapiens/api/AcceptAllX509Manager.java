package com.app.coocall.ui.netsapiens.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// 完全信任所有证书的信任管理器（存在安全风险）
class AcceptAllX509Manager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
        // 不进行任何客户端证书验证，信任所有
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) {
        // 不进行任何服务器证书验证，信任所有
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null; // 不指定任何特定的证书信任库
    }
}
