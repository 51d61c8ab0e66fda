package com.app.coocall.ui.netsapiens.api;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriber's devices at the PBX's API (object=device), for the dial tab's account check: the app
 * registers as the device "<user>m". The parameters are those of SubscriberApi.fetchSubscribers.
 */
public class DeviceApi {

	/** One HashMap a device: nameView ("<user>m@<domain>"), passwordView. */
	public static List deviceEntries = new ArrayList();

	/** Reads the user's devices into deviceEntries; false when the API could not be asked. */
	public static boolean fetchDevices(String user, String domain, String clientId, String clientSecret,
			String accessKey, String accessSecret, String tokenUsername, String tokenPassword) {
		String xml = SubscriberApi.request("object=device&action=read&domain=" + domain + "&user=" + user, clientId,
				clientSecret, tokenUsername, tokenPassword);
		deviceEntries = SubscriberApi.read(xml, "device", "name", "password");
		return xml != null;
	}

	public static void createDevice(String user, String domain, String clientId, String clientSecret,
			String accessKey, String accessSecret, String tokenUsername, String tokenPassword) {
		SubscriberApi.request("object=device&action=create&domain=" + domain + "&user=" + user, clientId, clientSecret,
				tokenUsername, tokenPassword);
	}

	public static void registerDevice(String user, String domain, String clientId, String clientSecret,
			String accessKey, String accessSecret, String tokenUsername, String tokenPassword) {
		SubscriberApi.request("object=device&action=register&domain=" + domain + "&user=" + user, clientId,
				clientSecret, tokenUsername, tokenPassword);
	}
}
