package com.app.coocall.ui.netsapiens.api;

/** The OAuth access token of the PBX's API, and when it was fetched (epoch ms as text, "0" before the first). */
public class ApiConfig {

	public static String accessToken;
	public static String tokenTime = "0";
}
