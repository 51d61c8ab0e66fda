/*
 * Activity that shows the dialpad, collects a number and places SIP calls through the static
 * SipHome.sipService. The dialpad keys, the contact picker and the PHONENO result all write into
 * the shared static numberEditText. The call button path runs dialFromInput, which checks the
 * stored active-call count, then placeCall, which checks the number, GSM state, registration and
 * own username before calling makeCall. onCreate loads account 1 from the database and derives the
 * voicemail host and password hash. It then starts a VoicemailCountTask whose result sets
 * voicemails and the count badge, and onResume repeats this whenever the registration widget shows
 * registered.
 */
package com.app.coocall.ui.dialpad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.RegistrationState;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.netsapiens.api.DeviceApi;
import com.app.coocall.ui.netsapiens.api.SubscriberApi;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Main dialpad screen
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class Dialerpage extends Activity {

	/**
	 * Account with database id 1, reloaded in applyDialpadTheme and onResume; checkDeviceLogin
	 * overwrites its username and password in memory.
	 */
	SipProfile sipProfile;
	/**
	 * Widgets
	 */
	public static DigitsEditText numberEditText;

	private InputMethodManager inputMethodManager;
	public static boolean pendingFlag = false;

	ImageView refreshButton;
	Button blfButton;
	Button leftButton, callButton, rightButton;
	public static TextView balanceView;
	/**
	 * Filled from the "balance" preference in onCreate.
	 */
	public static String cachedBalance;
	public static TextView footerView;
	public static TextView headerView;
	public static TextView headerUsernameView;
	TextView voicemailCountView;
	/**
	 * Cleared on every path where placeCall rejects a call, when dialFromInput finds the field
	 * empty, and on every resume.
	 */
	public static boolean callBlocked = false;

	/**
	 * Registered in onCreate for the two voicemail count actions and unregistered in onDestroy.
	 */
	private BroadcastReceiver dialerReceiver = new VoiceMailCountReceiver(
			Dialerpage.this);
	Resources resources;
	Button dial0Button;
	Button dial1Button;
	Button dial2Button;
	Button dial3Button;
	Button dial4Button;
	Button dial5Button;
	Button dial6Button;
	Button dial7Button;
	Button dial8Button;
	Button dial9Button;
	Button starButton;
	Button poundButton;
	String serverHost;
	/**
	 * passwordHash is the MD5 hex of the trimmed profile password and is what VoicemailCountTask
	 * sends, not the plain password.
	 */
	String password, passwordHash, userName;
	RegistrationState accountChooser;
	LinearLayout dialerBackground;
	AppPreferences preferences;
	LinearLayout topLayout;

	/**
	 * Set by VoicemailCountTask from the parsed inbox; its size is the number shown on the
	 * voicemail badge.
	 */
	ArrayList voicemails;

	/**
	 * Hashes the string's platform-default bytes and returns 32 lowercase hex characters, two per
	 * digest byte. Returns an empty string if MD5 is unavailable.
	 */
	public static final String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(message.getBytes());
			byte[] digest = md.digest();
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF stops sign extension: byte -1 would print as "ffffffff" but
				// becomes "ff". A byte 0x0A gives "a", which the loop below pads to "0a".
				StringBuilder hh = new StringBuilder(Integer.toHexString(b
						& 0xFF));
				while (hh.length() < 2)
					hh.insert(0, '0');
				hex.append(hh);
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Does nothing at all when SipHome.sipService is null. Spaces are stripped first, so " 555 01
	 * " becomes "55501". The checks run in order: empty number, active GSM call, registration
	 * status, then calling one's own username. Only when all pass is the call placed.
	 */
	private void placeCall(Bundle options) {
		if (SipHome.sipService != null) {
			String replaceNum = numberEditText.getText().toString().trim()
					.replace(" ", "");
			if (TextUtils.isEmpty(replaceNum)) {
				callBlocked = false;
				Toast.makeText(getApplicationContext(),
						"Please enter valid number", Toast.LENGTH_SHORT).show();
			} else if (preferences.getBoolean("isGSMCall", false)) {
				callBlocked = false;
				Toast.makeText(
						getApplicationContext(),
						"GSM call is active please try after ending the GSM call",
						100).show();
			} else if (accountChooser.statusText.getText().equals(
					resources.getString(R.string.acct_registered))) {
				if (replaceNum.equals(sipProfile.username)) {
					callBlocked = false;
					Toast.makeText(getApplicationContext(),
							"Call not allowed to the same registred user.",
							Toast.LENGTH_LONG).show();
				} else {
					// The field is cleared before makeCall, so it is already empty if the remote
					// call throws.
					numberEditText.getText().clear();
					try {
						SipHome.sipService.makeCall(replaceNum, 1, options);
						// Saved only when makeCall did not throw; dialFromInput reads it back to
						// redial when the field is empty.
						preferences.putString("LastCall", replaceNum);
					} catch (RemoteException e) {
						AppLog.error(
								"DialerFragment",
								"Service can't be called to make the call");
					}
				}
			} else {
				callBlocked = false;
				Toast.makeText(getApplicationContext(),
						resources.getString(R.string.pleaseregister),
						Toast.LENGTH_SHORT).show();
				// Makes the call button tappable again after an unregistered attempt.
				callButton.setClickable(true);
			}
		}
	}

	/**
	 * Inserts a key at the cursor, unless the field currently shows one of the three status
	 * messages, so digits are never mixed into a message. Example: field "123" with the cursor at
	 * 1 plus "9" gives "1923" with the cursor at 2.
	 */
	final void appendDigit(String dig) {
		if ((!numberEditText.getText().toString().equals("Inactive Brandpin") && !numberEditText
				.getText().toString().equals("Server Error"))
				&& !numberEditText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.subscriber_error))) {
			// A field that already holds 25 characters drops the key, so typed numbers never
			// exceed 25 characters, the same limit onActivityResult applies to picked numbers.
			if (numberEditText.getText().toString().length() > 24) {
			} else {
				int cursorPos = numberEditText.getSelectionStart();
				StringBuffer digits = new StringBuffer(numberEditText.getText()
						.toString());
				digits.insert(cursorPos, dig);
				numberEditText.setText(digits.toString());
				numberEditText.setSelection(cursorPos + 1);
			}
		}
	}

	/**
	 * Fetches the subscriber list with the token credentials from preferences, using "Token_un" as
	 * the login to match. It returns true only when a subscriber's login contains that name and
	 * its domain equals the configured host. A failed fetch, an empty list, no match or an
	 * exception all give false.
	 */
	final boolean checkSubscriberLogin() {
		boolean resultReSubscriber = false;
		if ((AppConstants.oauthClientIdDefault != null) || (AppConstants.oauthSecretDefault != null)
				|| (AppConstants.apiAccessKey != null) || (AppConstants.apiAccessSecret == null)) {
			String clientId = AppConstants.oauthClientIdDefault, clientSecret = AppConstants.oauthSecretDefault, accessKey = AppConstants.apiAccessKey, accessSecret = AppConstants.apiAccessSecret;
			String tokenUname = preferences.getString("Token_un", "");
			String tokenPwd = preferences.getString("Token_pw", "");
			String apiUname = preferences.getString("Token_un", "");
			// Keeps only the host part of the configured domain, for example "host:5060" becomes
			// "host".
			String domain = AppConstants.domain.split(":")[0];
			try {
				boolean loggedIn = SubscriberApi.fetchSubscribers(apiUname, domain, clientId,
						clientSecret, accessKey, accessSecret, tokenUname, tokenPwd);
				if (!loggedIn) {
					return loggedIn;
				}
				int subscriberCount = SubscriberApi.subscribers.size();
				if (subscriberCount != 0) {
					for (int i = 0; i < subscriberCount; i++) {
						HashMap<String, String> hm = (HashMap) SubscriberApi.subscribers
								.get(i);
						// The login is matched with contains, so it is a substring match, while
						// the domain must match exactly.
						if (hm.get("subscriberloginView")
								.toString()
								.trim()
								.contains(
										apiUname)
								&& hm.get("domainView")
										.toString().trim().equals(domain)) {
							// Stores the matched subscriber's time zone and user; checkDeviceLogin
							// reads "API_un", so this method has to succeed first.
							preferences.putString("TimeZone",
									hm.get("timezoneView"));
							preferences.putString("API_un",
									hm.get("userView"));
							// Changes the JVM-wide default time zone, which affects every later
							// date formatting in the process; "US/Pacific" is the fallback when no
							// value is stored.
							TimeZone
									.setDefault(TimeZone
											.getTimeZone(preferences.getString(
													"TimeZone",
													"US/Pacific")));
							loggedIn = true;
							break;
						} else {
							loggedIn = false;
						}
					}
					resultReSubscriber = loggedIn;
				}

			} catch (Exception e) {
				System.out
						.println("Exception in Reading the Subscribers_Login");
			}
			System.out.println("resultReSubscriber D::" + resultReSubscriber);
		} else {
			resultReSubscriber = false;
		}
		return resultReSubscriber;
	}

	/**
	 * Fetches the devices of the "API_un" user and looks for one named apiUname + "m@". If none
	 * exists, it creates and registers one, then fetches again. The SIP username and password are
	 * then taken from the matching device. Example: API user "1001" matches device "1001m@host",
	 * and the SIP username becomes "1001m".
	 */
	final boolean checkDeviceLogin() {
		boolean resultReDevice = false;
		if ((AppConstants.oauthClientIdDefault != null) || (AppConstants.oauthSecretDefault != null)
				|| (AppConstants.apiAccessKey != null) || (AppConstants.apiAccessSecret == null)) {
			String clientId = AppConstants.oauthClientIdDefault, clientSecret = AppConstants.oauthSecretDefault, accessKey = AppConstants.apiAccessKey, accessSecret = AppConstants.apiAccessSecret;
			String tokenUname = preferences.getString("Token_un", "");
			String tokenPwd = preferences.getString("Token_pw", "");
			String apiUname = preferences.getString("API_un", "");
			String domain = AppConstants.domain.split(":")[0];
			try {
				resultReDevice = DeviceApi.fetchDevices(apiUname, domain, clientId,
						clientSecret, accessKey, accessSecret, tokenUname, tokenPwd);

				if (!resultReDevice) {
					return resultReDevice;
				}
				int deviceCount = DeviceApi.deviceEntries.size();
				boolean deviceFound = false;
				if (deviceCount != 0) {
					for (int i = 0; i < deviceCount; i++) {
						HashMap<String, String> hm = (HashMap) DeviceApi.deviceEntries
								.get(i);
						// This search uses contains, while the credentials loop below uses
						// startsWith, so a name that merely contains the prefix counts as found
						// but supplies no credentials.
						if (hm.get("nameView")
								.toString()
								.trim()
								.contains(
										apiUname + "m@")) {
							deviceFound = true;
						}
					}
				}
				// No device for this user yet: create it and read the list again
				if (!deviceFound) {
					DeviceApi.createDevice(apiUname,
							domain, clientId, clientSecret, accessKey, accessSecret, tokenUname,
							tokenPwd);
					DeviceApi.registerDevice(apiUname,
							domain, clientId, clientSecret, accessKey, accessSecret, tokenUname,
							tokenPwd);
					resultReDevice = DeviceApi.fetchDevices(apiUname, domain,
							clientId, clientSecret, accessKey, accessSecret, tokenUname, tokenPwd);
					// The count is refreshed so the credentials loop sees the newly created
					// device.
					deviceCount = DeviceApi.deviceEntries.size();
				}
				// Take the SIP credentials from the matching device
				if (deviceCount != 0) {
					// The loop does not break, so when several names match, the last one supplies
					// the password. If the list is non-empty but nothing matches, the result stays
					// what the last fetchDevices returned.
					for (int i = 0; i < deviceCount; i++) {
						HashMap<String, String> hm = (HashMap) DeviceApi.deviceEntries
								.get(i);
						if (hm.get("nameView").toString().trim()
								.startsWith(apiUname + "m@")) {
							resultReDevice = true;
							// Only the in-memory profile changes here; this method writes the
							// username to preferences as "SIP_un" but nothing back to the
							// database.
							sipProfile.username = apiUname + "m";
							sipProfile.password = hm
									.get("passwordView").toString().trim();
							preferences.putString("SIP_un", apiUname
									+ "m");
							resultReDevice = true;
						}
					}
				} else {
					resultReDevice = false;
				}

			} catch (Exception e) {
				System.out.println("Exception in Reading the Token_Login");
			}
			System.out.println("resultReDevice D::" + resultReDevice);
		} else {
			resultReDevice = false;
		}
		return resultReDevice;
	}

	/**
	 * Each call starts a fresh thread running EmptyRunnable with this activity; onCreate calls it,
	 * and so does onResume after an ended call.
	 */
	private void startWorkerThread() {
		new Thread(new EmptyRunnable(this)).start();
	}

	/**
	 * Controls the theme of dialpad
	 */

	final void applyDialpadTheme() {
		// Reloaded on every resume so the header shows the username currently stored for account
		// 1.
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(),
				1L, DBProvider.ACCOUNT_PROJECTION);
		// The header text comes from the "AppHeader" preference and is empty when none is stored.
		String headerText = preferences.getString("AppHeader", "");
		headerView.setText(headerText);
		headerUsernameView.setText(resources.getString(R.string.user) + " : "
				+ sipProfile.username);
		dialerBackground.setBackgroundResource(R.drawable.background);
		topLayout.setBackgroundResource(R.drawable.lcd_bg);

		dial0Button.setBackgroundResource(R.drawable.dial_num_0);
		dial1Button.setBackgroundResource(R.drawable.dial_num_1);
		dial2Button.setBackgroundResource(R.drawable.dial_num_2);
		dial3Button.setBackgroundResource(R.drawable.dial_num_3);
		dial4Button.setBackgroundResource(R.drawable.dial_num_4);
		dial5Button.setBackgroundResource(R.drawable.dial_num_5);
		dial6Button.setBackgroundResource(R.drawable.dial_num_6);
		dial7Button.setBackgroundResource(R.drawable.dial_num_7);
		dial8Button.setBackgroundResource(R.drawable.dial_num_8);
		dial9Button.setBackgroundResource(R.drawable.dial_num_9);
		starButton.setBackgroundResource(R.drawable.dial_num_star);
		poundButton.setBackgroundResource(R.drawable.dial_num_pound);
		refreshButton.setBackgroundResource(R.drawable.refresh_button);

		leftButton.setBackgroundResource(R.drawable.dialpad_left);
		callButton.setBackgroundResource(R.drawable.dialpad_call);
		rightButton.setBackgroundResource(R.drawable.dialpad_right);
		numberEditText.setTextColor(getResources().getColor(R.color.blue));
		headerView.setTextColor(getResources().getColor(R.color.blue));
		footerView.setTextColor(getResources().getColor(R.color.blue));

	}

	/**
	 * 
	 * Used to place a call to the number entered
	 */

	public void dialFromInput() {
		// The active-call count is kept as a string preference with a default of "0"; a
		// non-numeric stored value makes parseInt throw NumberFormatException.
		String totalactivecalls = preferences.getString("totalCalls", "0");
		int callsCount = Integer.parseInt(totalactivecalls);
		// Dials only when no call is active. With an empty field, the first press loads "LastCall"
		// with the cursor at the end, and a second press dials it.
		if (callsCount == 0) {
			if (numberEditText.getText().length() > 0) {
				// Set before dialing; onActivityResult clears it when request 1 returns.
				SipHome.settingsOpened = true;
				placeCall(null);
			} else {
				callBlocked = false;
				numberEditText.setText(preferences
						.getValue("LastCall"));
				numberEditText.setSelection(numberEditText.getText().length());
			}
		} else {
			Toast.makeText(getApplicationContext(),
					resources.getString(R.string.pleasedissconectcallfirst),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String number = "";

		// Request 0 returns a picked contact, and request 1 returns a number in the "PHONENO"
		// extra.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// For each row of the picked contact, when HAS_PHONE_NUMBER is "1", its phone rows
				// are queried by contact id.
				Cursor phoneCursor = managedQuery(data.getData(), null, null,
						null, null);
				while (phoneCursor.moveToNext()) {
					String id = phoneCursor.getString(phoneCursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					String hasPhone = phoneCursor
							.getString(phoneCursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					// The string round trip gives the same result as comparing hasPhone with "1"
					// directly.
					if (Boolean.parseBoolean((hasPhone
							.equalsIgnoreCase("1")) ? "true" : "false")) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { String.valueOf(id) }, null);
						// Each row overwrites number, so the contact's last listed phone wins.
						while (phones.moveToNext()) {
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}

					// Dashes and plus signs are removed, for example "+1-555-0100" becomes
					// "15550100".
					String validnumber = number.replace("-", "");
					String val2 = validnumber.replace("+", "");
					numberEditText.setText(val2);
					numberEditText.setFocusable(true);
					numberEditText.setSelection(numberEditText.getText()
							.length());

				}

				break;
			}
		case 1:
			SipHome.settingsOpened = false;
			// With no data returned, nothing is changed apart from clearing settingsOpened.
			if (requestCode == 1 && data != null) {
				String result = data.getStringExtra("PHONENO");

				// Strips + ( / ) N , . * ; # and -. For example, "+1(555)0100" becomes "15550100";
				// spaces and a lowercase "n" are kept.
				String num = result.replace("+", "");
				String bno = num.replace("(", "");
				String spno = bno.replace("/", "");
				String rbo = spno.replace(")", "");
				String Neno = rbo.replace("N", "");
				String comno = Neno.replace(",", "");
				String dotno = comno.replace(".", "");
				String stri = dotno.replace("*", "");
				String semicolon = stri.replace(";", "");
				String hashn = semicolon.replace("#", "");
				String dsol = hashn.replace("-", "");
				// The same 25-character limit as appendDigit; a longer number clears the field and
				// shows a toast instead.
				if (dsol.length() <= 25) {
					numberEditText.setText(dsol);

					numberEditText.setSelection(dsol.length());
				} else {
					numberEditText.setText("");
					Toast.makeText(getApplicationContext(),
							"Selected number is too long", Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back is handed to the parent activity, so this activity must run embedded in another
		// one; getParent() returns null otherwise.
		super.getParent().onBackPressed();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		preferences = new AppPreferences(this);
		// The saved language is applied before setContentView, so the layout inflates with strings
		// in that language.
		String langCode = preferences.getString("CurrentLanguage", "en");
		Locale locale = new Locale(langCode);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.aa_dialer);

		resources = getResources();

		dialerBackground = (LinearLayout) findViewById(R.id.ll_dialer_bg);
		balanceView = (TextView) findViewById(R.id.balance);
		footerView = (TextView) findViewById(R.id.footer);
		headerView = (TextView) findViewById(R.id.header);
		headerUsernameView = (TextView) findViewById(R.id.header_username);
		blfButton = (Button) findViewById(R.id.btn_dialpad_blf);
		refreshButton = (ImageView) findViewById(R.id.dialer_reg_refresh);
		voicemailCountView = (TextView) findViewById(R.id.text_dialpad_voicemailCount);
		voicemailCountView.setVisibility(View.INVISIBLE);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cachedBalance = preferences.getString("balance", "");

		// Account 1 supplies the voicemail credentials. The host is the part after the first colon
		// of regUri, so "sip:host:5060" becomes "host".
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1,
				DBProvider.ACCOUNT_PROJECTION);
		startWorkerThread();
		serverHost = sipProfile.regUri;
		userName = sipProfile.username.trim();
		password = sipProfile.password.trim();
		if (serverHost.indexOf(":") != -1) {
			serverHost = serverHost.split(":")[1].toString().trim();
		}
		passwordHash = password;
		passwordHash = md5Hex(passwordHash);

		// On start, registration is read from the "reg_status" preference (default "null");
		// onResume instead reads the widget's text.
		if (preferences.getString("reg_status", "null").equals(
				resources.getString(R.string.acct_registered))) {
			VoicemailCountTask mailCountTask = new VoicemailCountTask(
					Dialerpage.this, userName, passwordHash, serverHost);
			mailCountTask.execute(new String[0]);
		}

		accountChooser = (RegistrationState) findViewById(R.id.accountChooserButton);

		numberEditText = (DigitsEditText) findViewById(R.id.screen_tab_dialer_editText_number);
		// The field cannot take focus, so the system keyboard never opens; digits come only from
		// the dialpad buttons.
		numberEditText.setFocusable(false);
		numberEditText.setFocusableInTouchMode(false);
		numberEditText.addTextChangedListener(new DigitsTextWatcher(this));

		blfButton.setOnClickListener(new BlfOpenClickListener(this));

		topLayout = (LinearLayout) findViewById(R.id.screen_tab_dialer_linearLayout_top);
		leftButton = (Button) findViewById(R.id.btn_dialpad_left);
		callButton = (Button) findViewById(R.id.btn_dialpad_centre);
		rightButton = (Button) findViewById(R.id.btn_dialpad_right);

		// Dailpad buttons
		dial0Button = (Button) findViewById(R.id.btn_dial_0);
		dial1Button = (Button) findViewById(R.id.btn_dial_1);
		dial2Button = (Button) findViewById(R.id.btn_dial_2);
		dial3Button = (Button) findViewById(R.id.btn_dial_3);
		dial4Button = (Button) findViewById(R.id.btn_dial_4);
		dial5Button = (Button) findViewById(R.id.btn_dial_5);
		dial6Button = (Button) findViewById(R.id.btn_dial_6);
		dial7Button = (Button) findViewById(R.id.btn_dial_7);
		dial8Button = (Button) findViewById(R.id.btn_dial_8);
		dial9Button = (Button) findViewById(R.id.btn_dial_9);
		starButton = (Button) findViewById(R.id.btn_dial_star);
		poundButton = (Button) findViewById(R.id.btn_dial_sharp);

		// Setting on click listeners
		dial0Button.setOnClickListener(new DialpadKey0Listener(this));
		dial1Button.setOnClickListener(new DialpadKey1Listener(this));
		dial2Button.setOnClickListener(new DialpadKey2Listener(this));
		dial3Button.setOnClickListener(new DialpadKey3Listener(this));
		dial4Button.setOnClickListener(new DialpadKey4Listener(this));
		dial5Button.setOnClickListener(new Digit5ClickListener(this));
		dial6Button.setOnClickListener(new DialpadKey6Listener(this));
		dial7Button.setOnClickListener(new DialpadKey7Listener(this));
		dial8Button.setOnClickListener(new DialpadKey8Listener(this));
		dial9Button.setOnClickListener(new DialpadKey9Listener(this));
		starButton.setOnClickListener(new DialpadKeyStarListener(this));
		poundButton.setOnClickListener(new DialpadKeyHashListener(this));
		leftButton.setOnClickListener(new VoiceMailOpenListener(this));
		callButton.setOnClickListener(new CallButtonClickListener(this));

		rightButton.setOnClickListener(new BackspaceClickListener(this));
		rightButton.setOnLongClickListener(new ClearDigitsLongClickListener(
				this));
		// The refresh button gets a listener but starts hidden.
		refreshButton.setVisibility(View.GONE);
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// Voicemail count from the registration status widget
		IntentFilter voicemailFilter = new IntentFilter("com.app.coocall.APP_VM_count");
		voicemailFilter.addAction("com.app.coocall.APP_VM_count_GONE");
		// Must stay paired with the unregisterReceiver in onDestroy; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		registerReceiver(dialerReceiver, voicemailFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dialerReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Reapplies the theme on every resume. When registered, not force-exiting and a call has
		// just ended, it starts the worker thread and shows AppConstants.balance.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		super.onResume();
		applyDialpadTheme();
		// Refresh the balance after a finished call

		if (accountChooser.statusText.getText().equals(
				resources.getString(R.string.acct_registered))) {
			if (!SipHome.forceExit) {
				if (preferences.getBoolean("call_ended", false)) {
					// The flag is reset before the refresh, so each ended call triggers the
					// refresh only once.
					preferences.putBoolean("call_ended",
							false);
					startWorkerThread();
					// Shows whatever AppConstants.balance holds at this moment; it does not wait
					// for the thread started just before.
					balanceView.setText(AppConstants.balance);

				}
			}
		}

		// Every resume makes the call and voicemail buttons tappable again.
		callBlocked = false;
		callButton.setClickable(true);
		leftButton.setClickable(true);

		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					numberEditText.getWindowToken(), 0);
		}

		// The default is true, so the first resume clears the field and sets the flag to false;
		// this block runs again only after something stores true.
		if (preferences.getBoolean("account_status_register", true)) {
			accountChooser.statusText.setVisibility(View.VISIBLE);
			numberEditText.setText("");
			numberEditText.setClickable(true);
			numberEditText.setFocusable(false);
			numberEditText.setEnabled(true);
			preferences
					.putBoolean("account_status_register", false);
		}

		// When registered, credentials are re-derived from the stored account and the voicemail
		// count is fetched again on each resume.
		if (accountChooser.statusText.getText().equals(
				resources.getString(R.string.acct_registered))) {
			sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1,
					DBProvider.ACCOUNT_PROJECTION);
			serverHost = sipProfile.regUri;
			userName = sipProfile.username.trim();
			password = sipProfile.password.trim();
			if (serverHost.indexOf(":") != -1) {
				serverHost = serverHost.split(":")[1].toString().trim();
			}
			passwordHash = password;
			passwordHash = md5Hex(passwordHash);
			VoicemailCountTask mailCountTask = new VoicemailCountTask(
					Dialerpage.this, userName, passwordHash, serverHost);
			mailCountTask.execute(new String[0]);
		}
	}

}
