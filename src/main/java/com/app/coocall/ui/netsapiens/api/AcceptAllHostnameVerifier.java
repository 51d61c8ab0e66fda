package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// 完全接受所有主机名的验证器（存在安全风险）
class AcceptAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true; // 总是返回 true，表示验证通过
    }
}
