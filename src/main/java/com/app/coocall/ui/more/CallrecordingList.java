/*
 * Shows the list of recorded calls. On creation it reads token and API settings from
 * AppPreferences, picks a server host from the stored IP preferences according to which network is
 * up, and MD5-hashes the stored password. It then starts RecordingListFetchTask with the user
 * name, hash and host. The refresh button and list item taps are handled by listener classes that
 * get this activity passed in.
 */
package com.app.coocall.ui.more;

import android.app.ListActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.utils.NetworkUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class CallrecordingList extends ListActivity {

	SipProfile sipProfile;

	ArrayList<CallRecord> recordingList;

	ListView listView;
	TextView titleView;
	TextView noVoiceMailsView;

	Button refreshButton;
	Button loadMoreButton;

	public static String initialFlag = "0";

	int loadCount = 0;

	AppPreferences prefs;

	String oauthClientId, oauthSecret, tokenUrl, tokenUser, tokenPassword,
			apiTarget;
	String serverAddress, userName, password, passwordHash;

	/**
	 * Hashes the bytes of str (platform default charset) with MD5 and hex-encodes each byte as two
	 * lowercase digits. `0xFF & b` turns a negative byte such as -1 into 255, which gives "ff". A
	 * small byte such as 0x0A gives "a", which the loop pads to "0a", so the result is always 32
	 * characters. If MD5 is unavailable the stack trace is printed and the empty string is
	 * returned.
	 */
	public static final String md5(final String str) {
		String result = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			byte[] digest = md.digest();
			StringBuilder sb = new StringBuilder();

			for (byte b : digest) {
				String hex = Integer.toHexString(0xFF & b);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				sb.append(hex);
			}

			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.voicmaillist);

		RelativeLayout listLinearLayout = (RelativeLayout) findViewById(R.id.vm_list);

		titleView = (TextView) findViewById(R.id.tvtv);

		refreshButton = (Button) findViewById(R.id.btn_refresh_voicemails);
		loadMoreButton = (Button) findViewById(R.id.btn_loadmore_callLogs);
		noVoiceMailsView = (TextView) findViewById(R.id.novoicemails_tv);

		prefs = new AppPreferences(getApplicationContext());
		listLinearLayout.setBackgroundResource(R.drawable.background);
		titleView.setBackgroundResource(R.drawable.nav_bg);
		titleView.setTextColor(getResources().getColor(R.color.blue));
		refreshButton.setBackgroundResource(R.drawable.refresh_button);

		// Loads the account whose database id is 1, reading the columns in ACCOUNT_PROJECTION.
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1,
				DBProvider.ACCOUNT_PROJECTION);

		apiTarget = prefs.getStringOrDefault("APItarget", AppConstants.apiTargetDefault);

		oauthClientId = prefs.getStringOrDefault("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getStringOrDefault("OAuthSecret", AppConstants.oauthSecretDefault);

		tokenUrl = prefs.getStringOrDefault("Token_url", AppConstants.tokenUrlDefault);
		tokenUser = prefs.getStringOrDefault("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getStringOrDefault("Token_pw", AppConstants.tokenPasswordDefault);

		titleView.setText("Voice Recorded List");

		// Checking the available network
		ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both states are read up front, but mobile is tested first below, so mobile takes
		// precedence when both networks are connected or connecting.
		boolean isMobileNw = NetworkUtils.isConnectedOrConnecting(connMgr, ConnectivityManager.TYPE_MOBILE);
		boolean isWifi = NetworkUtils.isConnectedOrConnecting(connMgr, ConnectivityManager.TYPE_WIFI);

		prefs = new AppPreferences(getApplicationContext());

		// "ip" holds the address used on WiFi and "sip" the one used on mobile data; the
		// credentials come from the same keys as the token settings above, but without defaults.
		String wifiIp = prefs.getString("ip");
		String mobileIp = prefs.getString("sip");

		userName = prefs.getString("Token_un");
		password = prefs.getString("Token_pw");

		// if phone main connected, prefer mobile IP
		if (isMobileNw) {
			// On mobile data a non-empty "sip" value wins and the WiFi address is the fallback.
			// With neither network up, serverAddress is never assigned and stays null.
			if (mobileIp != null && mobileIp.length() > 0)
				serverAddress = mobileIp;
			else
				serverAddress = wifiIp; // if no mobile IP, use wifiIp
		} else {

			// else, use WiFi IP
			if (isWifi)
				serverAddress = wifiIp;
		}

		// keep only the host, before the first colon
		if (serverAddress != null && serverAddress.indexOf(":") != -1) {
			String tempStr = serverAddress.split(":")[0];
			serverAddress = tempStr.trim();
		}
		// The fetch task receives the MD5 hex of the password, not the plain value.
		passwordHash = password;
		
		passwordHash = md5(passwordHash);
		
		// The fetch is started before the list view and its listeners are set up below.
		new RecordingListFetchTask(this, userName, passwordHash, serverAddress)
				.execute(new String[0]);

		listView = getListView();

		loadMoreButton.setText("Load More");
		loadMoreButton.setTextColor(R.drawable.sel_text_gray_green);
		loadMoreButton.setGravity(Gravity.CENTER);

		loadMoreButton.setTextColor(getResources().getColor(R.color.gray));
		loadMoreButton.setBackgroundResource(R.drawable.empty_button);

		// Both listeners are built with this activity, which gives them the fields set up in
		// onCreate.
		refreshButton.setOnClickListener(new RegisteredCheckClickListener(this));

		listView.setOnItemClickListener(new RecordingItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
