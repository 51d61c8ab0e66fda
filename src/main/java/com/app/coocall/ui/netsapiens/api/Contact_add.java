/*
 * Shows a contact-entry form, fills part of it from the launching intent and from preferences, and
 * attaches save and cancel listeners that are built with this activity. onCreate reads the API and
 * OAuth settings from AppPreferences into fields and loads the SIP account stored under database
 * id 1. It then looks up and styles the form views and, as its last step, starts a background
 * thread running TokenRefreshRunnable. The listeners and the runnable all receive this instance,
 * so the fields set here are the state they share. onCreate fills every one of them before it
 * returns.
 */
package com.app.coocall.ui.netsapiens.api;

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

public class Contact_add extends Activity
{

	/**
	 * Form inputs are package-private, so other classes in this package that hold this activity
	 * can reach them directly.
	 */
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

	/**
	 * The API endpoint and the OAuth password-grant settings are each read from preferences in
	 * onCreate, with a default from AppConstants.
	 */
	String apiTarget;
	String oauthClientId;
	String oauthSecret;
	String tokenUrl;
	String tokenUser;
	String tokenPassword;

	AppPreferences prefs;
	/**
	 * Phone number taken from the intent's "number" extra; it is null when the intent carries no
	 * extras.
	 */
	String number;

	SipProfile sipProfile;

	InputMethodManager inputMethodManager;

	/**
	 * Starts false, and nothing in this class changes it.
	 */
	public boolean addSucceeded = false;

	/**
	 * Empties only the first name, middle name, last name and number fields; work, home, company
	 * and email keep their text.
	 */
	final void clearFields()
	{
		firstNameEdit.setText("");
		middleNameEdit.setText("");
		lastNameEdit.setText("");
		numberEdit.setText("");
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_add_api);

		inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The soft keyboard stays hidden when the window gets focus, until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Turns off every StrictMode check for this thread, so disk or network work on the UI
		// thread is neither reported nor stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Loads the SIP account stored under database id 1, limited to the columns in the account
		// projection.
		sipProfile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_PROJECTION);

		ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_contact_add);

		prefs = new AppPreferences(getApplicationContext());
		// force orientation from preferences
		String forceOrientation = prefs.getString("Orientation", "portrait");

		// Only the exact value "landscape" locks landscape; any other value, including the
		// "portrait" default, locks portrait.
		if (forceOrientation.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		apiTarget = prefs.getString("APItarget", AppConstants.apiTargetDefault);

		oauthClientId = prefs.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		tokenUrl = prefs.getString("Token_url", AppConstants.tokenUrlDefault);
		tokenUser = prefs.getString("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getString("Token_pw", AppConstants.tokenPasswordDefault);


		Bundle extras = getIntent().getExtras();

		// getExtras returns null when the intent has no extras at all, so the number falls back to
		// null.
		if (extras == null)
		{
			number = null;
		}
		else
		{
			number = extras.getString("number");
		}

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

		// When number is null the field shows as empty, because TextView treats null text as
		// empty.
		numberEdit.setText(number);

		TextView titleView = (TextView) findViewById(R.id.tv_header);
		TextView firstNameView = (TextView) findViewById(R.id.tv_fname);
		TextView middleNameView = (TextView) findViewById(R.id.tv_mname);
		TextView lastNameView = (TextView) findViewById(R.id.tv_lname);
		TextView numberView = (TextView) findViewById(R.id.tv_cell_num);
		TextView workNumberView = (TextView) findViewById(R.id.tv_wrk_phone);
		TextView homeNumberView = (TextView) findViewById(R.id.tv_home_phone);
		TextView companyView = (TextView) findViewById(R.id.tv_company);
		TextView emailView = (TextView) findViewById(R.id.tv_email);

		firstNameEdit.setText("a");
		middleNameEdit.setText("a");
		workNumberEdit.setText("a");
		homeNumberEdit.setText("a");
		companyEdit.setText("a");
		emailEdit.setText("a");

		scrollView.setBackgroundResource(R.drawable.background);
		saveButton.setBackgroundResource(R.drawable.save_button);
		cancelButton.setBackgroundResource(R.drawable.cancel_button);
		titleView.setBackgroundResource(R.drawable.nav_bg);

		titleView.setTextColor(getResources().getColor(R.color.blue));
		firstNameView.setTextColor(getResources().getColor(R.color.blue));
		middleNameView.setTextColor(getResources().getColor(R.color.blue));
		lastNameView.setTextColor(getResources().getColor(R.color.blue));
		numberView.setTextColor(getResources().getColor(R.color.blue));
		workNumberView.setTextColor(getResources().getColor(R.color.blue));
		homeNumberView.setTextColor(getResources().getColor(R.color.blue));
		companyView.setTextColor(getResources().getColor(R.color.blue));
		emailView.setTextColor(getResources().getColor(R.color.blue));

		firstNameEdit.setTextColor(Color.BLACK);
		middleNameEdit.setTextColor(Color.BLACK);
		lastNameEdit.setTextColor(Color.BLACK);
		numberEdit.setTextColor(Color.BLACK);
		workNumberEdit.setTextColor(Color.BLACK);
		homeNumberEdit.setTextColor(Color.BLACK);
		companyEdit.setTextColor(Color.BLACK);
		emailEdit.setTextColor(Color.BLACK);

		firstNameEdit.setBackgroundResource(R.drawable.input);
		middleNameEdit.setBackgroundResource(R.drawable.input);
		lastNameEdit.setBackgroundResource(R.drawable.input);
		numberEdit.setBackgroundResource(R.drawable.input);
		workNumberEdit.setBackgroundResource(R.drawable.input);
		homeNumberEdit.setBackgroundResource(R.drawable.input);
		companyEdit.setBackgroundResource(R.drawable.input);
		emailEdit.setBackgroundResource(R.drawable.input);

		// Both listeners are given this activity, which lets them reach its fields.
		cancelButton.setOnClickListener(new ContactAddCancelListener(this));

		saveButton.setOnClickListener(new ContactAddSaveListener(this));

		// Token refresh runs off the UI thread and starts only after every field and listener
		// above is set, so the settings fields are already filled when it begins.
		Thread tokenthread = new Thread(new TokenRefreshRunnable(this));

		tokenthread.start();
	}
}
