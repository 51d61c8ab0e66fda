package com.app.coocall.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.utils.NetworkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Timer;

/**
 * Launcher screen. It shows a progress dialog while SplashTimer waits: with no stored account the
 * timer opens the login screen; otherwise syncAccount() asks the PBX for the account's state and
 * the timer opens SipHome when it is ready, or the dialog for that state.
 */
public class Splash extends Activity {
	static boolean activityVisible;
	// The PBX's answer: 5 ready, 2 inactive IP, 3 wrong IP, 4 no configuration, 15 API error (the
	// message is errorStatus), 6 network error; 111 while nothing was asked.
	public static int serverStatus = 111;
	static SipProfile sipProfile;
	static PbxContactsDatabase database;
	public static int stage;
	public static boolean registered;
	// The provisioning link for AppConstants.loadConfig; this PBX offers none.
	public static String opxmlLink;
	ProgressDialog progressDialog;
	int progress;
	Handler handler = new Handler();
	AppPreferences settings;
	Activity activity;
	String errorStatus;
	Timer timer;
	boolean leaving;

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isConnected(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		settings = new AppPreferences(this);
		serverStatus = 111;
		sipProfile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(getString(R.string.please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
		new SplashTimer(this).start();
	}

	void startTimer() {
		timer = new Timer();
		timer.schedule(new SplashProgressTimerTask(this), 0, 100);
	}

	/** Asks the PBX's CGI, on the account's registrar host, for the account's state. */
	void syncAccount() {
		if (!isNetworkAvailable(this)) {
			serverStatus = 6;
			return;
		}
		handler.post(new SplashProgress25Task(this));
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new URL("http://"
					+ sipProfile.regUri.split(":")[1] + ":4242/cgi-bin/CoocallSrvCgi"
					+ "?action=account_status&username=" + Uri.encode(sipProfile.username)
					+ "&password_md5=" + RegistrationState.md5Hex(sipProfile.password)).openStream()));
			handler.post(new SplashProgress50Task(this));
			serverStatus = Integer.parseInt(reader.readLine().trim());
			errorStatus = reader.readLine();
			reader.close();
			handler.post(new SplashProgress75Task(this));
		} catch (Exception e) {
			// No answer, or a refused one (a wrong password gets HTTP 401)
			serverStatus = 6;
		}
		if (serverStatus == 5) {
			new Thread(new ContactsLoadTask(this)).start();
		}
	}

	/** Called before the timer leaves the screen; nothing more to release. */
	void emptyHook() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityVisible = true;
	}

	@Override
	protected void onPause() {
		activityVisible = false;
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		leaving = true;
		super.onBackPressed();
	}
}
