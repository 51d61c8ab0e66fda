/*
 * Returns the platform default verifier's answer on whether the host name matches the session's
 * certificate.
 */
package com.app.coocall.ui.netsapiens.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 用平台默认的验证器检查主机名
class LoginHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session); // 主机名与证书相符才通过
    }
}
