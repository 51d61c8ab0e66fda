/*
 * Requests an OAuth access token using the password grant. requestToken posts the client and user
 * credentials over HTTPS as a URL-encoded form. For each response line that parses as JSON and
 * carries a non-empty access_token, it stores the token and the current time in ApiConfig's static
 * fields. The method returns nothing and only prints its errors, so callers read ApiConfig
 * afterwards, and a failed request leaves the previous token in place. The other static fields are
 * not used by requestToken.
 */
package com.app.coocall.ui.netsapiens.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher
{

	public static ArrayList items = new ArrayList();

	public static String nameViewKey = "nameView";
	public static String enableViewKey = "enableView";
	public static String priorityViewKey = "priorityView";
	public static String activeViewKey = "activeView";
	public static String timeFromViewKey = "time_fromView";
	public static String timeToViewKey = "time_toView";
	public static String dateFromViewKey = "date_fromView";
	public static String dateToViewKey = "date_toView";
	public static String daysViewKey = "daysView";

	public static List pending = new ArrayList();

	/**
	 * Does blocking network I/O on the calling thread.
	 */
	public static void requestToken(String client_id, String client_secret, String url, String username, String password)
	{

		// Sets a process-wide JSSE property that turns off the SNI TLS extension for every
		// connection opened afterwards, not only this one.
		System.setProperty("jsse.enableSNIExtension", "false");

		// A null argument passes through String.valueOf and is sent as the text "null".
		try {
			// make the request; form values are URL-encoded
			String urlParameters = "client_id=" + URLEncoder.encode(String.valueOf(client_id), "UTF-8")
					+ "&client_secret=" + URLEncoder.encode(String.valueOf(client_secret), "UTF-8")
					+ "&grant_type=password"
					+ "&username=" + URLEncoder.encode(String.valueOf(username), "UTF-8")
					+ "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8");
			URL tokenUrl = new URL(url);
			// url must be an https URL; otherwise the cast throws ClassCastException, which
			// neither catch clause below handles.
			HttpsURLConnection connection = (HttpsURLConnection) tokenUrl.openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("charset", "utf-8");
			// The body is already URL-encoded, so it is all ASCII, and its byte length matches the
			// one byte per char that writeBytes sends.
			connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
			connection.setUseCaches(false);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();
			// parse json response
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			while ((line = in.readLine()) != null)
			{
				try {
					JSONObject jsonResponse = new JSONObject(line);
					// getString throws JSONException when the key is missing, which is caught
					// below; an empty token is skipped, so ApiConfig keeps its earlier value.
					if (jsonResponse.getString("access_token").length() != 0) {
						ApiConfig.accessToken = jsonResponse.getString("access_token");
						// tokenTime holds epoch milliseconds as a decimal string.
						ApiConfig.tokenTime = String.valueOf(new Date().getTime());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			in.close();
			connection.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
