package com.app.coocall.ui.netsapiens.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// 完全信任所有 SSL 证书的信任管理器（存在安全风险，需谨慎使用）
class AcceptAllTrustManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] certs, String authType) {
        // 不做任何验证，信任所有客户端证书
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certs, String authType) {
        // 不做任何验证，信任所有服务器证书
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null; // 不接受特定发行者的证书
    }
}
