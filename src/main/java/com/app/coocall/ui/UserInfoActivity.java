/*
 * Collects the server address, username and password and checks them in validateAndLogin.
 * performLogin then writes them to AppPreferences and to the SipProfile row with id 1 before
 * opening SipHome. onCreate applies the CurrentLanguage locale, binds the views, and either
 * prefills from the stored profile or shows hints. saveSettings must run before accId is built,
 * because it sets the regUri that performLogin splits. canSubmit gates the Enter key and is reset
 * by each password edit.
 */
package com.app.coocall.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.utils.AppPreferences;

import java.util.Locale;
import java.util.Timer;

/**
 * Login settings screen for the account stored under database id 1. It edits the server IP,
 * username and password, saves them to preferences and the account row, then opens SipHome.
 * The settings button opens the language choice.
 */
public class UserInfoActivity extends Activity implements TextWatcher {
	private static EditText ipInput;
	private static EditText usernameInput;
	/**
	 * Static and package-visible so LoginClickListener and PasswordVisibilityListener can reach it
	 * as UserInfoActivity.passwordInput; it holds the view of the most recently created instance.
	 */
	static EditText passwordInput;
	
	static boolean isVisible = false;
	public static String logTag = "UserInfoActivity";
	private SipProfile sipProfile;
	private Handler handler;
	private String username;
	private String password;
	private String ipAddress;
	protected ProgressDialog progressDialog;
	private int retryCount = 0;
	AppPreferences preferences;
	
	static int loginStage = 0;
	static String errorState = "error";
	Button submitButton;
	CheckBox showPasswordCheckBox;

	RelativeLayout loginFieldsLayout, topLayout;
	LinearLayout backgroundLayout;
	Timer timer;
	private TextView versionText;
	Activity activity;
	private Button cancelButton;
	private Button settingsButton;
	InputMethodManager inputMethodManager;
	Resources resources;
	static PbxContactsDatabase database;

	// Login variables
	private String callerId;
	/**
	 * Gate for Enter in onKeyUp. It is cleared after an Enter-triggered attempt and set again by
	 * any password edit through the TextWatcher methods and by every branch of validateAndLogin.
	 */
	boolean canSubmit = true;

	/**
	 * Without a network connection it only shows a toast. Otherwise it disables submit, reloads
	 * profile 1, sets splash_status True, runs saveSettings and stores Token_un and Token_pw. It
	 * then builds accId, starts the worker threads, saves the account row and opens SipHome.
	 * Exceptions are caught and their stack traces printed.
	 */
	private void performLogin(String dummy) {
		if (!Splash.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(UserInfoActivity.this,
					"Please make sure your Network Connection is ON",
					Toast.LENGTH_LONG).show();
		} else {
			submitButton.setEnabled(false);

			try {

				preferences = new AppPreferences(getApplicationContext());

				sipProfile = SipProfile.getProfileFromDbId(this, 1L,
						DBProvider.ACCOUNT_FULL_PROJECTION);
				
				try {
					Splash.stage = 11;
					loginStage = 5;
					if (loginStage == 5) {
						preferences.putString("splash_status", "True");
						// Must come before the accId line, because saveSettings sets regUri from
						// the typed address and the split below reads it.
						saveSettings();
						
						preferences.putString("Token_un", username);
					    preferences.putString("Token_pw", password);
					    
					    // regUri has the form sip:<address>:5060, so for sip:host:5060 the parts
					    // are sip, host and 5060. accId then becomes callerId followed by
					    // <sip:encoded-username@host>.
					    String[] regUriParts=sipProfile.regUri.split(":");
						sipProfile.accId=callerId+"<sip:"+Uri.encode(sipProfile.username)+"@"+regUriParts[1].trim()+">";
						sipProfile.proxies = null;

						// The fields are read again, trimmed, with all spaces removed, so a
						// password " a b " is passed as "ab".
						startLoginThreads(usernameInput.getText().toString()
								.trim().replace(" ", ""), passwordInput
								.getText().toString().trim().replace(" ", ""));
						SipHome.wasConnected = true;

						// An id of -1 inserts a new account row, and any other id updates that
						// row; both use the values saveSettings put into sipProfile.
						if (sipProfile.id == -1) {
							getContentResolver().insert(SipProfile.ACCOUNT_URI,
									sipProfile.getDbContentValues());
						} else {
							getContentResolver().update(
									ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE,
											sipProfile.id),
									sipProfile.getDbContentValues(), null, null);
						}
						new Thread(new ContactsLoadRunnable(this)).start();
						openSipHome();
					} else {
						dismissProgress();
						activity.runOnUiThread(new LoginFailureAlertRunnable(
								UserInfoActivity.this));

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// start the two login worker threads
	private void startLoginThreads(String username, String password) {
		// Both threads start at once with no ordering between them, and this method does not wait
		// for either.
		new Thread(new ContactsRefreshRunnable(this, username, password))
				.start();
		new Thread(new CallLogsFetchRunnable(this, username, password))
				.start();
	}

	// open the SipHome screen

	private void openSipHome() {
		// Sets Splash.registered and tab_num 1, then starts SipHome with FLAG_ACTIVITY_CLEAR_TOP,
		// which closes activities above an existing SipHome in the task. finish() removes this
		// screen so Back does not return here.
		Splash.registered = true;
		preferences.putString("tab_num", "1");

		Intent intent = new Intent(UserInfoActivity.this,
				SipHome.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	private void fillSavedSettings() {

		// saveSettings stores the address with :9999 appended, so a stored host:9999 is shown as
		// host.
		ipInput.setText(preferences.getString("ip", "").replace(":9999", ""));
		usernameInput.setText(sipProfile.username);
		passwordInput.setText(sipProfile.password);
		settingsButton.setText("Settings");

	}

	private void fillRegistrationHints() {
		ipInput.setHint("Enter IP Address");
		usernameInput.setHint("Enter Username");
		passwordInput.setHint("Enter Password");
		settingsButton.setText("Registration");
	}

	/**
	 * Checks, in order, for an empty address, an empty username, an empty password, then spaces
	 * inside the address or username, and shows an alert for the first failure. Only input that
	 * passes all checks reaches performLogin. Values are trimmed first, so " ab " passes while "a
	 * b" fails the space check.
	 */
	protected void validateAndLogin() {

		SharedPreferences defaultPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		ipAddress = ipInput.getText().toString().trim();
		username = usernameInput.getText().toString().trim();

		password = passwordInput.getText().toString().trim();
		// Read from the default SharedPreferences, not AppPreferences. An unset value gives an
		// empty string, so accId then starts directly with <sip:.
		callerId = defaultPrefs.getString("caller_id", "");

		if (ipAddress.trim().length() == 0) {
			canSubmit = true;
			new AlertDialog.Builder(this).setTitle("ALERT")
					.setMessage(" Please enter the IP").show();
		} else if (username.trim().length() == 0) {
			canSubmit = true;
			new AlertDialog.Builder(this).setTitle("ALERT")
					.setMessage(" Please enter the Username").show();
		} else if (password.length() == 0) {
			canSubmit = true;
			new AlertDialog.Builder(this).setTitle("ALERT")
					.setMessage(" Please enter the Password").show();
		} else {
			if (ipAddress.contains(" ") || username.contains(" ")) {
				canSubmit = true;
				new AlertDialog.Builder(this).setTitle("ALERT")
						.setMessage("Please enter the valid credentials")
						.show();

			} else {
				performLogin("");
				canSubmit = true;
			}
		}

	}

	/**
	 * Registered only on the password field, so every password edit re-enables Enter;
	 * beforeTextChanged and onTextChanged do the same.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		canSubmit = true;

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		canSubmit = true;
	}

	/**
	 * Synchronized on the activity, and it nulls progressDialog, so only the first of several
	 * calls cancels anything. timer must be non-null whenever progressDialog is.
	 */
	protected void dismissProgress() {


		synchronized (this) {
			if (progressDialog != null) {

				timer.cancel();
				progressDialog.cancel();
				progressDialog = null;


			}
		}

	}

	/**
	 * Writes connection settings to AppPreferences and copies them into sipProfile, which
	 * performLogin then saves. Each AppConstants value is used when non-empty; otherwise a default
	 * applies: sprt 2635, rtrp and rtpPort 4000, rereg and regTimeout 1800, regRetryInterval 5. A
	 * non-numeric constant makes Integer.parseInt throw NumberFormatException to the caller. For
	 * an existing row with SipHome.sipService set, it also calls setAccountRegistration and
	 * restarts the SIP stack.
	 */
	protected void saveSettings() {
		preferences = new AppPreferences(getApplicationContext());
		
		preferences.putString("ip", ipInput.getText().toString().trim() + ":9999");
		
		preferences.putString("AppHeader", AppConstants.appHeader);
		preferences.putString("SupportEmail", AppConstants.supportEmail);
		preferences.putBoolean("att_transfer",false);
		preferences.putBoolean("add_call",false);
		preferences.putString("ptime",AppConstants.ptime.trim());
		
		if(AppConstants.sipPort != null && AppConstants.sipPort.length()!=0){
			preferences.putString("sprt", "" + AppConstants.getPort());
		}else{
			preferences.putString("sprt", "2635");
		}
		if(AppConstants.rtpPort.trim() != null && AppConstants.rtpPort.trim().length()!=0){
			preferences.putString("rtrp", AppConstants.rtpPort.trim());
			sipProfile.rtpPort = Integer.parseInt(AppConstants.rtpPort.trim());
		}else{
			preferences.putString("rtrp", "4000");
			sipProfile.rtpPort = Integer.parseInt("4000");
		}
		
		
		sipProfile.displayName = ipAddress;
		sipProfile.username = username;
		sipProfile.password = password;
		
	
		if (AppConstants.reRegisterInterval.trim() != null && AppConstants.reRegisterInterval.trim().length()!=0) {
			preferences.putString("rereg", AppConstants.reRegisterInterval.trim());
			sipProfile.regTimeout = Integer.parseInt(AppConstants.reRegisterInterval.trim());
		} else {
			preferences.putString("rereg", "1800");
			sipProfile.regTimeout = Integer.parseInt("1800");
		}
		if (AppConstants.regRetryInterval.trim() != null && AppConstants.regRetryInterval.trim().length()!=0) {
				sipProfile.regRetryInterval = Integer.parseInt(AppConstants.regRetryInterval.trim());
		} else {
			
			sipProfile.regRetryInterval = Integer.parseInt("5");
		}

		// performLogin takes the second colon-separated part of this value as the address.
		sipProfile.regUri = "sip:" + ipAddress + ":5060";
		sipProfile.realm = "*";
		sipProfile.scheme = "Digest";
		sipProfile.dataType = 0;
		sipProfile.transport = 0;

		preferences.putBoolean("dialer_refresh_status", true);
		preferences.putBoolean("account_status_register", true);
		if (sipProfile.id != -1
				&& SipHome.sipService != null) {

			try {

				// A RemoteException here is printed, and the restart and the broadcast below still
				// run.
				SipHome.sipService.setAccountRegistration(1,
						0);

			} catch (RemoteException e) {
				e.printStackTrace();
			}
			if (preferences
					.getBoolean("sip_stop", true)) {
				if (SipHome.sipService != null) {
					try {
						SipHome.sipService.restartSipStack();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (SipHome.sipService != null) {
					try {
						SipHome.sipService.restartSipStack();

					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// BlfStatusReceiver takes no action for this action string, and failures to send
				// are dropped.
				sendBroadcast(new Intent(
						"com.app.coocall.APP_VM_count_GONE"));
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Locks landscape when the configuration is landscape at rotation 0 or 180, or portrait at
	 * rotation 90 or 270; otherwise it locks portrait. It returns the matching Configuration
	 * constant. So rotation 90 with a portrait configuration locks landscape, while rotation 90
	 * with a landscape configuration locks portrait.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public int lockOrientation() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Configuration config = getResources().getConfiguration();
		int rotation = display.getRotation();
		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
			 System.out.println("Is Tablet O :: landscape");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			return Configuration.ORIENTATION_LANDSCAPE;
		} else {
			 System.out.println("Is Tablet O :: Portrait");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}

	/**
	 * Clears isVisible and SipHome.settingsOpened, then finishes.
	 */
	@Override
	public void onBackPressed() {
		isVisible = false;
		SipHome.settingsOpened = false;
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set language
		Configuration config = new Configuration();
		// The CurrentLanguage locale, default en, is applied to the base context's resources
		// before setContentView, so the layout inflated next uses that language.
		config.locale = new Locale(new AppPreferences(this).getString("CurrentLanguage", "en"));
		Locale.setDefault(config.locale);
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.login_activity);
		resources = getResources();
		lockOrientation();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		activity = this;
		isVisible = true;
		handler = new Handler();

		ipInput = (EditText) findViewById(R.id.brandpin);
		usernameInput = (EditText) findViewById(R.id.screen_identity_editText_impi);

		passwordInput = (EditText) findViewById(R.id.screen_identity_editText_password);

		showPasswordCheckBox = (CheckBox) findViewById(R.id.screen_identity_checkBox_showPassword);

		submitButton = (Button) findViewById(R.id.screen_btnsubmit);
		cancelButton = (Button) findViewById(R.id.screen_btncancel);
		versionText = (TextView) findViewById(R.id.tv_login_version);
		loginFieldsLayout = (RelativeLayout) findViewById(R.id.rl_login_fields);
		topLayout = (RelativeLayout) findViewById(R.id.rl_top);
		backgroundLayout = (LinearLayout) findViewById(R.id.ll_login_bg);
		settingsButton = (Button) findViewById(R.id.con_add_settings);

		passwordInput.addTextChangedListener(this);

		sipProfile = SipProfile.getProfileFromDbId(this, 1L,
				DBProvider.ACCOUNT_FULL_PROJECTION);

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionText.setText("Version:" + pi.versionName);
		} catch (Exception e) {

		}

		// Must be set before fillSavedSettings, which reads the stored ip from it.
		preferences = new AppPreferences(getApplicationContext());

		// An id of -1 means no stored profile, so hints are shown instead.
		if (sipProfile.id != -1) {
			fillSavedSettings();

		} else {
			fillRegistrationHints();
		}

		ipInput.setTransformationMethod(null);
		usernameInput.setTransformationMethod(null);
		passwordInput
				.setTransformationMethod(new PasswordTransformationMethod());
		// Attach a listener to check to show/hide password

		showPasswordCheckBox
				.setOnCheckedChangeListener(new ShowPasswordListener(
						UserInfoActivity.this));

		// Attach a listener to sign in button
		submitButton.setOnClickListener(new HideKeyboardClickListener(this));

		// Attach a listener to cancel button
		cancelButton.setOnClickListener(new FinishClickListener(this));
		settingsButton.setOnClickListener(new LanguageSettingsDialogListener(this));

	}

	/**
	 * Enter calls validateAndLogin only while canSubmit is true and then clears it, so a second
	 * Enter with the password unchanged does nothing. Enter is always reported as handled, and
	 * other keys get the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_ENTER:
			if (canSubmit) {
				validateAndLogin();
				canSubmit = false;
			}
			bRet = true;
			break;

		default:
			bRet = super.onKeyUp(keyCode, event);
			break;
		}
		return bRet;
	}

	@Override
	protected void onResume() {
		isVisible = true;
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		canSubmit = true;

	}
}
