package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

// 宽松的主机名验证器（存在安全风险，应谨慎使用）
class LenientHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true; // 总是返回 true，表示主机名匹配
    }
}
