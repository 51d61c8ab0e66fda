package com.app.coocall.ui.netsapiens.api;

import com.app.coocall.config.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** The subscribers of the PBX's API (object=subscriber), for the dial tab's account check. */
public class SubscriberApi {

	/** One HashMap a subscriber: subscriberloginView, domainView, timezoneView, userView. */
	public static List subscribers = new ArrayList();

	/**
	 * Reads the user's subscriber record of the domain into subscribers; false when the API could not be
	 * asked. The API's address and token URL are AppConstants'; the access key and secret are not used by it.
	 */
	public static boolean fetchSubscribers(String user, String domain, String clientId, String clientSecret,
			String accessKey, String accessSecret, String tokenUsername, String tokenPassword) {
		String xml = request("object=subscriber&action=read&domain=" + domain + "&user=" + user, clientId,
				clientSecret, tokenUsername, tokenPassword);
		subscribers = read(xml, "subscriber", "subscriberlogin", "domain", "timezone", "user");
		return xml != null;
	}

	/** POSTs the form to the API with the OAuth token, fetched again when older than an hour; the answer, or null. */
	static String request(String form, String clientId, String clientSecret, String tokenUsername, String tokenPassword) {
		long age = new Date().getTime() - Long.parseLong(ApiConfig.tokenTime);
		if (ApiConfig.tokenTime.equals("0") || TimeUnit.MILLISECONDS.toSeconds(age) > 3600) {
			TokenFetcher.requestToken(clientId, clientSecret, AppConstants.tokenUrlDefault, tokenUsername, tokenPassword);
		}
		try {
			HttpsURLConnection connection = (HttpsURLConnection) new URL(AppConstants.apiTargetDefault).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Authorization", "Bearer " + ApiConfig.accessToken);
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			StringBuilder answer = new StringBuilder();
			String line;
			while ((line = in.readLine()) != null) {
				answer.append(line);
			}
			in.close();
			connection.disconnect();
			return answer.toString();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** One HashMap per element named tag of the XML, holding the text of its children keys as "keyView". */
	static List read(String xml, String tag, String... keys) {
		List list = new ArrayList();
		try {
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml))).getElementsByTagName(tag);
			for (int i = 0; i < items.getLength(); i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				for (String key : keys) {
					NodeList value = ((Element) items.item(i)).getElementsByTagName(key);
					item.put(key + "View", value.getLength() == 0 ? "" : value.item(0).getTextContent());
				}
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
