/*
 * Reuses the contact-entry layout as an edit screen. onCreate loads the SIP account and the API
 * settings, styles the form and fills it from the launching intent's extras, and it locks the
 * first and middle name fields against editing. The save and cancel listeners are built with this
 * activity, so the package-private fields set here are the state they share. No token thread is
 * started here. The first and middle name inputs get no black text color and no input background,
 * only a transparent background, because they are disabled.
 */
package com.app.coocall.ui.netsapiens.api;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.config.AppConstants;
import com.app.coocall.db.DBProvider;
import com.app.coocall.utils.AppPreferences;

/**
 * SuppressLint("NewApi") silences lint for API calls newer than the minimum SDK, and TargetApi
 * tells lint to check this class against Gingerbread.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Contact_api_edit extends Activity
{

	EditText firstNameEdit;
	EditText middleNameEdit;
	EditText lastNameEdit;
	EditText numberEdit;
	EditText workNumberEdit;
	EditText homeNumberEdit;
	EditText companyEdit;
	EditText emailEdit;

	Button saveButton;
	Button cancelButton;

	String apiTarget;
	String oauthClientId;
	String oauthSecret;
	String tokenUrl;
	String tokenUser;
	String tokenPassword;

	AppPreferences prefs;

	/**
	 * Starts empty, but onCreate replaces it with the "Number" extra, which is null when the
	 * intent lacks that key.
	 */
	String number = "";

	SipProfile sipProfile;

	InputMethodManager inputMethodManager;

	/**
	 * Clears only first name, middle name, last name and number; the other four fields keep their
	 * text.
	 */
	final void clearFields()
	{
		firstNameEdit.setText("");
		middleNameEdit.setText("");
		lastNameEdit.setText("");
		numberEdit.setText("");
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_add_api);

		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard stays hidden when the window gets focus, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Turns off every StrictMode check for the UI thread, so disk or network calls made on it
		// are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);


		// Preferences must be created before the orientation lookup below, because that lookup
		// reads them.
		prefs = new AppPreferences(getApplicationContext());
		// Loads the SIP account stored under database id 1, limited to the account projection
		// columns.
		sipProfile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_PROJECTION);


		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_contact_add);

		// force orientation from preferences
		String forceOrientation = prefs.getString("Orientation", "portrait");

		// Any value other than exactly "landscape", including the "portrait" default, selects
		// portrait.
		if (forceOrientation.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		TextView firstNameView = (TextView) findViewById(R.id.tv_fname);
		TextView middleNameView = (TextView) findViewById(R.id.tv_mname);
		TextView lastNameView = (TextView) findViewById(R.id.tv_lname);
		TextView numberView = (TextView) findViewById(R.id.tv_cell_num);
		TextView workNumberView = (TextView) findViewById(R.id.tv_wrk_phone);
		TextView homeNumberView = (TextView) findViewById(R.id.tv_home_phone);
		TextView companyView = (TextView) findViewById(R.id.tv_company);
		TextView emailView = (TextView) findViewById(R.id.tv_email);
		TextView titleView = (TextView) findViewById(R.id.tv_header);
		firstNameEdit = (EditText) findViewById(R.id.et_fname);
		middleNameEdit = (EditText) findViewById(R.id.et_mname);
		lastNameEdit = (EditText) findViewById(R.id.et_lanme);
		numberEdit = (EditText) findViewById(R.id.et_num);
		workNumberEdit = (EditText) findViewById(R.id.et_work_num);
		homeNumberEdit = (EditText) findViewById(R.id.et_home_num);
		companyEdit = (EditText) findViewById(R.id.et_company);
		emailEdit = (EditText) findViewById(R.id.et_email);
		saveButton = (Button) findViewById(R.id.bt_add);
		cancelButton = (Button) findViewById(R.id.bt_cancel);

		scrollView.setBackgroundResource(R.drawable.background);
		saveButton.setBackgroundResource(R.drawable.save_button);
		cancelButton.setBackgroundResource(R.drawable.cancel_button);
		titleView.setBackgroundResource(R.drawable.nav_bg);

		firstNameView.setTextColor(getResources().getColor(R.color.blue));
		middleNameView.setTextColor(getResources().getColor(R.color.blue));
		lastNameView.setTextColor(getResources().getColor(R.color.blue));
		numberView.setTextColor(getResources().getColor(R.color.blue));
		workNumberView.setTextColor(getResources().getColor(R.color.blue));
		homeNumberView.setTextColor(getResources().getColor(R.color.blue));
		companyView.setTextColor(getResources().getColor(R.color.blue));
		emailView.setTextColor(getResources().getColor(R.color.blue));

		lastNameEdit.setTextColor(Color.BLACK);
		numberEdit.setTextColor(Color.BLACK);
		workNumberEdit.setTextColor(Color.BLACK);
		homeNumberEdit.setTextColor(Color.BLACK);
		companyEdit.setTextColor(Color.BLACK);
		emailEdit.setTextColor(Color.BLACK);

		numberEdit.setBackgroundResource(R.drawable.input);
		workNumberEdit.setBackgroundResource(R.drawable.input);
		homeNumberEdit.setBackgroundResource(R.drawable.input);
		companyEdit.setBackgroundResource(R.drawable.input);
		emailEdit.setBackgroundResource(R.drawable.input);

		// Each API and OAuth setting comes from preferences and falls back to its AppConstants
		// default when unset.
		apiTarget = prefs.getString("APItarget", AppConstants.apiTargetDefault);

		oauthClientId = prefs.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		tokenUrl = prefs.getString("Token_url", AppConstants.tokenUrlDefault);
		tokenUser = prefs.getString("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getString("Token_pw", AppConstants.tokenPasswordDefault);



		String firstName = getIntent().getStringExtra("FirstName");
		String midleName = getIntent().getStringExtra("MiddleName");
		// The LastName, Work, Home, Company and Email extras must be present: getStringExtra
		// returns null for a missing key, and replace would then throw NullPointerException. Every
		// "?" is removed, so "?555?" becomes "555".
		String lastName = getIntent().getStringExtra("LastName").replace("?", "");
		number = getIntent().getStringExtra("Number");
		String workNumber = getIntent().getStringExtra("Work").replace("?", "");
		String homeNumber = getIntent().getStringExtra("Home").replace("?", "");
		String company = getIntent().getStringExtra("Company").replace("?", "");
		String email = getIntent().getStringExtra("Email").replace("?", "");


		// Keeps the number field able to take focus, so it stays editable alongside the enabled
		// last name field.
		numberEdit.setFocusable(true);
		lastNameEdit.setText(firstName);
		numberEdit.setText(number);

		// First and middle name appear as plain text: they get a transparent background here and
		// are disabled below, so they cannot be edited.
		firstNameEdit.setBackgroundResource(android.R.color.transparent);
		middleNameEdit.setBackgroundResource(android.R.color.transparent);


		// Replaces the header text that the shared add layout shows.
		titleView.setText("Edit Contact");
		firstNameEdit.setEnabled(false);
		middleNameEdit.setEnabled(false);
		lastNameEdit.setEnabled(true);
		numberEdit.setEnabled(true);

		// The edit listeners receive this activity, which gives them access to the fields filled
		// above.
		cancelButton.setOnClickListener(new ContactEditCancelListener(this));

		saveButton.setOnClickListener(new ContactEditSaveListener(this));

	}

}
