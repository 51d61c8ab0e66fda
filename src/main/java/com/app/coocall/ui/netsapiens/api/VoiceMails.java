/*
 * Lists voicemails for the SIP account with database id 1. onCreate takes the user name and server
 * from that profile and hashes the password to MD5 hex. When the stored registration status is
 * "Registered", it either shows the entries already in the static voiceMails list or, if that list
 * is empty, starts VoiceMailListTask with those values. The static voiceMails and needsReload
 * fields outlive each instance, and setting needsReload makes the next onResume fetch again. Load
 * more, refresh, item taps and the Reset menu item are handled by classes built with this
 * activity.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.config.AppConstants;
import com.app.coocall.db.DBProvider;
import com.app.coocall.utils.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class VoiceMails extends ListActivity
{

	TextView titleView, emptyView;
	ListView listView;
	/**
	 * Public and static, so its value outlives this activity.
	 */
	public static String currentPage = "0";
	Button refreshButton;
	Button loadMoreButton;
	SipProfile sipProfile;
	String apiTarget;
	String oauthClientId;
	String oauthSecret;
	String tokenUrl;
	String tokenUser;
	String tokenPassword;

	AppPreferences prefs;

	String sipUser;
	String sipServer;
	String sipPassword;
	String hashedPassword;

	/**
	 * Cached list kept for the life of the process; a non-empty list is shown on create without a
	 * new fetch.
	 */
	public static ArrayList voiceMails;

	/**
	 * When true, the next onResume clears it and reloads once.
	 */
	public static boolean needsReload = false;

	Context context;

	ProgressDialog progressDialog;

	int offset = 0;

	/**
	 * Returns the lowercase hex MD5 of the bytes of s in the platform default charset, 32
	 * characters long, or an empty string if MD5 is unavailable.
	 */
	public static final String md5(final String s)
	{
		final String MD5 = "MD5";
		String digest = "";
		try {
			// Create MD5 Hash
			MessageDigest messageDigest = MessageDigest.getInstance(MD5);
			messageDigest.update(s.getBytes());
			byte[] messageDigestCa = messageDigest.digest();

			// Create Hex String
			StringBuilder hexString = new StringBuilder();
			for (byte aMessageDigest : messageDigestCa) {
				// Masking with 0xFF stops sign extension, so byte -1 gives "ff" instead of
				// "ffffffff"; the padding turns 0x0a from "a" into "0a".
				String h = Integer.toHexString(0xFF & aMessageDigest);
				while (h.length() < 2) h = "0" + h;
				hexString.append(h);
			}
			digest = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.voicmaillist);

		context = this;

		RelativeLayout voiceMails_background = (RelativeLayout) findViewById(R.id.vm_list);

		titleView = (TextView) findViewById(R.id.tvtv);
		emptyView = (TextView) findViewById(R.id.novoicemails_tv);
		refreshButton = (Button) findViewById(R.id.btn_refresh_voicemails);
		loadMoreButton = (Button) findViewById(R.id.btn_loadmore_callLogs);

		prefs = new AppPreferences(getApplicationContext());


		voiceMails_background.setBackgroundResource(R.drawable.background);
		titleView.setBackgroundResource(R.drawable.nav_bg);

		titleView.setTextColor(getResources().getColor(R.color.blue));

		refreshButton.setBackgroundResource(R.drawable.refresh_button);

		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1L, DBProvider.ACCOUNT_PROJECTION);

		apiTarget = prefs.getString("APItarget", AppConstants.apiTargetDefault);
		oauthClientId = prefs.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		tokenUrl = prefs.getString("Token_url", AppConstants.tokenUrlDefault);
		tokenUser = prefs.getString("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getString("Token_pw", AppConstants.tokenPasswordDefault);

		// The profile's username, domain and password must be non-null, since calling trim or
		// indexOf on null throws.
		sipUser = sipProfile.username;
		sipServer = sipProfile.domain;
		sipServer = sipServer.trim();
		sipPassword = sipProfile.password;
		sipPassword = sipPassword.trim();

		// Keeps only the text between the first and second colon: "sip:1001" gives "1001", and
		// "a:b:c" gives "b".
		if (sipUser.indexOf(":") != -1)
		{
			String[] splitSipProfileUserName = sipUser.split(":");
			sipUser = splitSipProfileUserName[1].toString().trim();

		}

		// Only the hash is kept in a field; it is the value handed to the list task.
		hashedPassword = md5(sipPassword);

		listView = getListView();

		// Only the exact stored value "Registered" allows a fetch; the "null" default fails the
		// check.
		if (prefs.getString("reg_status", "null").equals("Registered")) {

			if ((voiceMails == null) || (voiceMails.size() <= 0))
			{
				new VoiceMailListTask(this, sipUser, hashedPassword, sipServer).execute();
			}
			else
			{
				VoiceMailListAdapter voiceMailListAdapter = new VoiceMailListAdapter(getApplicationContext(), voiceMails);
				listView.setAdapter(voiceMailListAdapter);
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please Register", Toast.LENGTH_LONG).show();
		}

		loadMoreButton.setText("Load More");
		loadMoreButton.setTextColor(R.drawable.sel_text_gray_green);
		loadMoreButton.setGravity(Gravity.CENTER);
		loadMoreButton.setTextColor(getResources().getColor(R.color.gray));
		loadMoreButton.setBackgroundResource(R.drawable.empty_button);

		loadMoreButton.setOnClickListener(new LoadMoreClickListener(this));

		refreshButton.setOnClickListener(new RefreshClickListener(this));

		listView.setOnItemClickListener(new VoiceMailItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{

		AppPreferences preferences = new AppPreferences(getApplicationContext());

		// Reset uses item id 0, which onOptionsItemSelected maps to ResetVoiceMailsTask, and it is
		// offered only while registered.
		if (preferences.getString("reg_status", "null").equals("Registered")) menu.add(0, 0, 0, "Reset");

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{

			case 0:

				new ResetVoiceMailsTask(this).execute();

				break;

			default:

				// Any other item id goes to the framework, and its return value becomes the
				// result.
				handled = super.onOptionsItemSelected(item);
		}

		return handled;

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (needsReload) {

			// The flag is cleared before the registration check, so each time it is set leads to
			// at most one request, even when the device is not registered.
			needsReload = false;

			if (prefs.getString("reg_status", "null").equals("Registered")) {
				new VoiceMailListTask(this, sipUser, hashedPassword, sipServer).execute();
			} else {
				Toast.makeText(getApplicationContext(), "Please Register", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

}
