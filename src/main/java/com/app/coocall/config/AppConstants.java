package com.app.coocall.config;

import android.util.Xml;

import com.app.coocall.utils.AppLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The provisioning values. They start empty, and the callers then take their own fallbacks; the
 * PBX's addresses follow the host the user logged in to (the "ip" setting, see setPbxHost);
 * loadConfig overwrites any of them from the provisioning link.
 */
public class AppConstants {
	public static String appHeader = "";
	public static String supportEmail = "";
	public static String balance = "";
	public static String ptime = "";
	public static String vpn = "";
	public static String newKey = "";
	public static String oldKey = "";
	public static String prefix = "";
	public static String prefixEnabled = "false";
	public static String sipPort = "";
	public static String rtpPort = "";
	public static String reRegisterInterval = "";
	public static String regRetryInterval = "";
	// "tcp", "udp", or anything else for the stack's default
	public static String transport = "";

	// The PBX
	public static String domain = "";
	public static String proxy = "";
	public static String apiTargetDefault = "";
	public static String tokenUrlDefault = "";
	// The app's OAuth client at the PBX's API
	public static String oauthClientIdDefault = "softphone";
	public static String oauthSecretDefault = "softphone-secret";
	public static String tokenUserDefault = "";
	public static String tokenPasswordDefault = "";
	public static String apiAccessKey = "";
	public static String apiAccessSecret = "";

	public static int getPort() {
		return Integer.parseInt(sipPort.trim());
	}

	/**
	 * The PBX's addresses from the login's "ip" setting ("host:port"): the SIP domain and proxy
	 * are its host, and its HTTPS API and OAuth token URL are on port 4443 of that host.
	 */
	public static void setPbxHost(String ip) {
		String host = ip.split(":")[0].trim();
		if (host.length() == 0 || host.equals(domain)) {
			return;
		}
		domain = host;
		proxy = host;
		apiTargetDefault = "https://" + host + ":4443/api";
		tokenUrlDefault = "https://" + host + ":4443/oauth/token";
	}

	/**
	 * Provisioning: the link is asked with the account's name and credentials and answers XML
	 * whose top-level elements set the values of the same name, e.g.
	 * &lt;config&gt;&lt;sipPort&gt;5060&lt;/sipPort&gt;&lt;/config&gt;. Unknown names are skipped.
	 */
	public static void loadConfig(String url, String accountName, String user, String pass) {
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			InputStream in = new URL(url + (url.indexOf('?') < 0 ? "?" : "&") + "account="
					+ URLEncoder.encode("" + accountName, "UTF-8") + "&username="
					+ URLEncoder.encode("" + user, "UTF-8") + "&password="
					+ URLEncoder.encode("" + pass, "UTF-8")).openStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
						String name = parser.getName();
						String value = parser.nextText().trim();
						try {
							AppConstants.class.getField(name).set(null, value);
						} catch (NoSuchFieldException unknown) {
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			AppLog.error("AppConstants", "Provisioning from " + url + " failed", e);
		}
	}
}
