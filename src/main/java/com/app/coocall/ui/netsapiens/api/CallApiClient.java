/*
 * Sends call-control requests to an HTTPS API using an OAuth bearer token that is fetched by
 * password grant and cached in ApiConfig. sendCallRequest checks the token's age in
 * ApiConfig.tokenTime and calls login when no token has been fetched ("0") or the token is over an
 * hour old. It then posts a form naming the object, action, caller uid and call id. login posts
 * the client and user credentials to the token URL and stores access_token and the current time in
 * ApiConfig. Both methods replace the process-wide default SSL socket factory before connecting.
 */
package com.app.coocall.ui.netsapiens.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CallApiClient {
    public static String lastResponse;
    public static String lastToken = null;

    public static void sendCallRequest(String callerNumber, String domain, String calleeExtension, String action,
                                       String apiUrl, String clientId, String clientSecret, String loginUrl,
                                       String username, String password) {

        long timeNow = new Date().getTime();
        // tokenTime is parsed before the "0" check, so it must hold a decimal millisecond count,
        // or NumberFormatException escapes this method. Example: a token fetched at 1,000,000 ms,
        // checked at 4,601,000 ms, is 3601 s old, so login runs.
        long tokenTime = Long.parseLong(ApiConfig.tokenTime);
        long differenceInSeconds = TimeUnit.MILLISECONDS.toSeconds(timeNow - tokenTime);

        if (ApiConfig.tokenTime.equals("0") || differenceInSeconds > 3600) {
            // login's boolean is ignored, so if it fails the request still goes out with whatever
            // accessToken ApiConfig already held.
            login(clientId, clientSecret, loginUrl, username, password, domain);
        }

        System.setProperty("jsse.enableSNIExtension", "false");

        TrustManager[] sslTrustManager = new TrustManager[1];
        sslTrustManager[0] = new CallRequestTrustManager();

        try {
            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, sslTrustManager, new SecureRandom());
            // This changes the default for every later HttpsURLConnection in the process; if setup
            // throws, only a message is printed and the previous default stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            System.out.println("Trust manager");
        } catch (Exception e) {
            System.out.println("SSL Error");
        }

        CallRequestHostnameVerifier hostnameVerifier = new CallRequestHostnameVerifier();

        try {
            // Example: caller 1001, domain d, extension 2002 and action answer give
            // "object=call&action=answer&uid=1001@d&callid=2002".
            String requestBody = "object=call&action=" + action + "&uid=" + callerNumber + "@" + domain + "&callid=" + calleeExtension;

            URL urlObj = new URL(apiUrl);
            HttpsURLConnection connection = (HttpsURLConnection) urlObj.openConnection();
            connection.setHostnameVerifier(hostnameVerifier);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Authorization", "Bearer " + ApiConfig.accessToken);
            connection.setRequestProperty("Content-Length", Integer.toString(requestBody.getBytes().length));
            connection.setUseCaches(false);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(requestBody);
            outputStream.flush();
            outputStream.close();

            // getInputStream throws IOException on HTTP error statuses, which reaches the catch
            // below, so a failed call is only logged and nothing is returned to the caller.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // 读取到流结束为止，结束时 lastResponse 为 null
            while ((lastResponse = reader.readLine()) != null) {
            }
            reader.close();
            connection.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            System.out.println("Exception in Call " + action);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("Exception in Call " + action);
        }
    }

    /**
     * Returns true whenever the exchange completes, even if no line held an access_token, and
     * false only on URL or I/O errors, so true alone does not mean ApiConfig.accessToken changed.
     */
    public static boolean login(String clientId, String clientSecret, String tokenUrl,
                                String username, String password, String domain) {

        System.setProperty("jsse.enableSNIExtension", "false");

        TrustManager[] sslTrustManager = new TrustManager[1];
        // This uses PlatformTrustManager, while sendCallRequest installs CallRequestTrustManager
        // right after calling login, so after a call request the call-request factory is the
        // default.
        sslTrustManager[0] = new PlatformTrustManager();

        try {
            SSLContext context = SSLContext.getInstance("SSL");
            context.init(null, sslTrustManager, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            System.out.println("Trust manager");
        } catch (Exception e) {
            System.out.println("SSL Error");
        }

        LoginHostnameVerifier hostnameVerifier = new LoginHostnameVerifier();

        try {
            String requestBody = "client_id=" + URLEncoder.encode(clientId, "UTF-8") + "&client_secret=" + URLEncoder.encode(clientSecret, "UTF-8")
                    + "&grant_type=password&username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");

            URL urlObj = new URL(tokenUrl);
            HttpsURLConnection connection = (HttpsURLConnection) urlObj.openConnection();
            connection.setHostnameVerifier(hostnameVerifier);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            connection.setRequestProperty("Content-Length", Integer.toString(requestBody.getBytes().length));
            connection.setUseCaches(false);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(requestBody);
            outputStream.flush();
            outputStream.close();

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // Each response line is parsed as its own JSON object, so a body spread over
                    // several lines fails to parse. A missing access_token also throws
                    // JSONException; in both cases the error is only logged.
                    JSONObject jsonResponse = new JSONObject(line);
                    if (jsonResponse.getString("access_token").length() != 0) {
                        ApiConfig.accessToken = jsonResponse.getString("access_token");
                        // This millisecond timestamp is what sendCallRequest and
                        // TokenRefreshRunnable compare against the 3600-second limit.
                        ApiConfig.tokenTime = String.valueOf(new Date().getTime());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            reader.close();
            connection.disconnect();
            return true;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
