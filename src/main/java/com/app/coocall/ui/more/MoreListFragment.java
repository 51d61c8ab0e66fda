/*
 * Builds the "More" menu screen. onCreate applies the saved language to the resources before
 * inflating the layout. It then hides the answer-rule controls, stores the app version in the
 * static appVersion and reads the API and token settings. Finally it fills a four-entry menu shown
 * through MoreListAdapter. Item taps and the settings button are handled by listener classes that
 * get this activity. onResume reapplies backgrounds and texts, reloads account 1, sets a fresh
 * adapter and clears SipHome.wasConnected. Back presses go to the parent activity.
 */
package com.app.coocall.ui.more;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
@TargetApi(9)
public class MoreListFragment extends ListActivity {

	private boolean useDualPanes;

	private SipProfile sipProfile;
	private InputMethodManager inputMethodManager;

	RelativeLayout contactsLayout;

	Button ansRuleButton;
	Button settingsButton;
	Button partitionButton;
	Button refreshAnsRuleButton;

	Spinner ruleSpinner;

	LinearLayout ansRuleLayout;

	ArrayList menuItems = new ArrayList();

	/**
	 * Public static, so it is shared by every instance and reachable from other classes.
	 */
	public static String initialFlag = "0";

	ListView listView;

	AppPreferences prefs;

	String apiTarget, oauthClientId, oauthSecret, tokenUrl, tokenUser,
			tokenPassword;

	Resources resources;

	/**
	 * Static, so it can be read without an instance; it holds the package versionName, or "1.0.0"
	 * if the lookup throws.
	 */
	public static String appVersion;
	PackageInfo packageInfo;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 only prints a console line; every result is then passed to the
		// superclass.
		if (requestCode == 0) {
			try {
				System.out.println("EMIAL SENDED");
			} catch (IllegalStateException e) {
				System.out.println("EMIAL SENDED ERROR");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back is passed to the activity that hosts this one rather than closing this screen
		// itself.
		super.getParent().onBackPressed();
	}

	@SuppressLint("NewApi")
	@TargetApi(9)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = new AppPreferences(MoreListFragment.this);
		// The saved "CurrentLanguage" code, default "en", becomes the default locale. It is
		// written into the base context's resources before setContentView, so the layout and the
		// menu strings below are inflated in that language.
		String currentLang = prefs.getStringOrDefault("CurrentLanguage", "en");
		Locale locale = new Locale(currentLang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.more);

		resources = getResources();

		// On dual-pane layouts the list uses single choice with unfocusable items; otherwise it
		// uses no choice mode with focusable items.
		useDualPanes = getResources().getBoolean(R.bool.use_dual_panes);

		// Allows every StrictMode thread check, so disk or network access on the main thread is
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		contactsLayout = (RelativeLayout) findViewById(R.id.relative_contacts);
		ansRuleButton = (Button) findViewById(R.id.btn_config_ans_rule);
		settingsButton = (Button) findViewById(R.id.btn_config_settings);
		refreshAnsRuleButton = (Button) findViewById(R.id.btn_refresh_ansRule);
		ansRuleLayout = (LinearLayout) findViewById(R.id.ll_ansrule_settings);
		partitionButton = (Button) findViewById(R.id.btn_partition_more);

		ruleSpinner = (Spinner) findViewById(R.id.mLv_ansrule_list);

		ruleSpinner.setVisibility(View.GONE);
		ansRuleButton.setVisibility(View.GONE);
		refreshAnsRuleButton.setVisibility(View.GONE);

		// Any exception from the package lookup falls back to the fixed version string.
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
			appVersion = "1.0.0";
		}

		// Keep the soft keyboard hidden
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The window is also set to always keep the soft keyboard hidden, so the keyboard does not
		// open when the screen shows; onResume hides it again.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					refreshAnsRuleButton.getWindowToken(), 0);
		}

		// Each setting falls back to its AppConstants default when the preference is missing.
		apiTarget = prefs.getStringOrDefault("APItarget", AppConstants.apiTargetDefault);

		oauthClientId = prefs.getStringOrDefault("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getStringOrDefault("OAuthSecret", AppConstants.oauthSecretDefault);

		tokenUrl = prefs.getStringOrDefault("Token_url", AppConstants.tokenUrlDefault);
		tokenUser = prefs.getStringOrDefault("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getStringOrDefault("Token_pw", AppConstants.tokenPasswordDefault);

		// Cleared first so a repeated onCreate on the same instance does not duplicate the four
		// entries.
		menuItems.clear();
		menuItems.add(resources.getString(R.string.user_settings));
		menuItems.add(resources.getString(R.string.ringtone_settings));
		menuItems.add(resources.getString(R.string.codec_setings));
		menuItems.add(resources.getString(R.string.languagesettings));

		listView = getListView();
		listView.setVerticalFadingEdgeEnabled(true);

		if (useDualPanes) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemsCanFocus(false);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			listView.setItemsCanFocus(true);
		}
		listView.setClickable(true);

		listView.setOnItemClickListener(new MoreItemClickListener(this));

		settingsButton.setOnClickListener(new MoreListRefreshListener(this));

		// Application context is passed to the adapter, not the activity.
		setListAdapter(new MoreListAdapter(getApplicationContext(), menuItems));

	}

	@Override
	public void onResume() {
		super.onResume();

		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					refreshAnsRuleButton.getWindowToken(), 0);
		}

		// Reloads the account with database id 1 on each resume.
		sipProfile = SipProfile.getProfileFromDbId(this, 1, DBProvider.ACCOUNT_PROJECTION);

		contactsLayout.setBackgroundResource(R.drawable.background);
		ansRuleLayout.setBackgroundResource(R.drawable.nav_bg);
		partitionButton.setBackgroundResource(R.drawable.partition);
		refreshAnsRuleButton.setBackgroundResource(R.drawable.refresh_button);

		settingsButton.setText(resources.getString(R.string.config));
		settingsButton.setBackgroundResource(android.R.color.transparent);

		ansRuleButton.setBackgroundResource(R.drawable.rules_active);

		// A new adapter over the same menuItems is set on each resume, which redraws the rows with
		// any changed resources.
		setListAdapter(new MoreListAdapter(getApplicationContext(), menuItems));

		// Resets this static flag on SipHome each time the screen comes to the front.
		SipHome.wasConnected = false;

	}
}
