/*
 * Screen for the per-user transfer numbers and the run-in-background switch. The "type" extra
 * picks the mode: "jump" edits a call jump number, "desk" edits desk and mobile numbers, and
 * "runbackground" shows only the background radio buttons. Numbers are read from and written to
 * ImDatabase under the stored "API_un", with the text "null" standing for no number. saveCallJump
 * writes the inputs back according to the mode flags, and the check box, button and radio
 * listeners are attached at the end of onCreate.
 */
package com.app.coocall.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.ImDatabase;
import com.app.coocall.utils.AppPreferences;

public class MoreOptions extends Activity {
	TextView callJumpTitle, moreDescription, switchDescription , switchTitle , runBackgroundTitle;
	LinearLayout callJumpLayout,runBackgroundLayout ,switchLayout;
	CheckBox callJumpCheckBox;
	EditText callJumpNumberInput , switchNumberInput ;
	AppPreferences settings;
	ImDatabase db;
	Button callJumpCancelButton, callJumpSaveButton;
	SipProfile profile;
	InputMethodManager inputMethodManager;
	RadioGroup runBackgroundGroup;
	RadioButton backgroundOnButton , backgroundOffButton;
	/**
	 * Mode flags are set once in onCreate and read by saveCallJump; desk mode sets both deskMode
	 * and mobileMode, and all three stay false for "runbackground" or no type.
	 */
	boolean jumpMode = false , deskMode = false ,mobileMode = false; 
	String type;
	
	/**
	 * Static, so one value is shared across instances; set true in onCreate and by
	 * MoreItemClickListener.
	 */
	public static boolean isVisible = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_options);
		inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed on entry even though the screen holds text fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		isVisible = true;
		
		// Created once; each read or write below wraps itself in its own open and close.
		db = new ImDatabase(getApplicationContext());
		settings = new AppPreferences(getApplicationContext());
		
		// Anything but "landscape", a missing setting included, locks the screen to portrait.
		if (settings.getString("Orientation", "portrait").equals(
				"landscape"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_more_options);
		callJumpLayout = (LinearLayout) findViewById(R.id.ll_calljump);
		runBackgroundLayout = (LinearLayout)findViewById(R.id.ll_run_background);
		callJumpCheckBox = (CheckBox) findViewById(R.id.cb_call_jump);
		callJumpNumberInput = (EditText) findViewById(R.id.et_calljump_number);
		
		callJumpSaveButton = (Button) findViewById(R.id.btn_calljump_save);
		callJumpCancelButton = (Button) findViewById(R.id.btn_calljump_cancel);
		
		callJumpTitle = (TextView) findViewById(R.id.txt_call_jump);
		moreDescription = (TextView) findViewById(R.id.txt_more_description);
		switchNumberInput = (EditText)findViewById(R.id.et_switch);
		switchDescription = (TextView)findViewById(R.id.txt_switch_description);
		switchLayout = (LinearLayout)findViewById(R.id.ll_switch);
		switchTitle = (TextView)findViewById(R.id.txt_switch);
		
		runBackgroundGroup = (RadioGroup)findViewById(R.id.rad);
		backgroundOnButton = (RadioButton)findViewById(R.id.rdb1);
		backgroundOffButton = (RadioButton)findViewById(R.id.rdb2);
		runBackgroundTitle = (TextView) findViewById(R.id.tv_run_background);
		// Loads the account stored under database id 1.
		profile = SipProfile.getProfileFromDbId(MoreOptions.this, 1L, DBProvider.ACCOUNT_PROJECTION);
		
		//setting up background drawables
		layout.setBackgroundResource(R.drawable.background);
		callJumpSaveButton.setBackgroundResource(R.drawable.save_button);
		callJumpCancelButton.setBackgroundResource(R.drawable.cancel_button);
		
		//setting up text properties
		moreDescription.setTextColor(Color.BLACK);
		switchDescription.setTextColor(Color.BLACK);
		callJumpTitle.setTextColor(getResources().getColor(R.color.blue));
		callJumpCheckBox.setTextColor(Color.BLACK);
		switchTitle.setTextColor(getResources().getColor(R.color.blue));
		runBackgroundTitle.setTextColor(Color.BLACK);
		
		callJumpNumberInput.setBackgroundResource(R.drawable.input);
		switchNumberInput.setBackgroundResource(R.drawable.input);
		callJumpNumberInput.setTextColor(Color.BLACK);
		switchNumberInput.setTextColor(Color.BLACK);

		Bundle extras = getIntent().getExtras();
		// Without extras type is null and none of the mode branches below run, so the layout keeps
		// its default visibilities.
		if (extras == null) {
			type = null;
		} else {
			type = extras.getString("type");
		}
		if("jump".equals(type)){  // for call jump
			db.open();
			// Looked up under the stored "API_un", which is empty when unset.
			String result = db.getCallJumpNumber(settings.getString("API_un", ""));// getting
															// existing call
															// jump number
															// if
															// exist
			db.close();
			jumpMode = true;
			deskMode = false;
			mobileMode = false;
			callJumpCheckBox.setText("Call Jump");
			callJumpTitle.setText("Call Jump");
			moreDescription.setText("During a call session, if data signal(Wifi) is low call will be transferred to the User's GSM line");
			callJumpCheckBox.setVisibility(View.VISIBLE);
			
			// The text "null" is the no-number marker, the same one saveCallJump writes; the box
			// then starts unchecked and the input hidden.
			if (result.equals("null")) {
				callJumpCheckBox.setChecked(false);
				callJumpNumberInput.setVisibility(View.GONE);
			} else {
				callJumpCheckBox.setChecked(true);
				callJumpNumberInput.setVisibility(View.VISIBLE);
				callJumpNumberInput.setText(result);
			}
			switchLayout.setVisibility(View.GONE);
		}else if("desk".equals(type)){ // for switch to desk
			db.open();
			String result = db.getDeskNumber(settings.getString("API_un", ""));// getting desk number if it exists
			String result_cell = db.getMobileNumber(settings.getString("API_un", ""));// getting mobile number if it exists
			
			db.close();
			deskMode = true;
			jumpMode = false;
			// mobileMode is turned on here too, so saving in desk mode also writes the mobile
			// number from switchNumberInput.
			mobileMode = true;
			callJumpCheckBox.setText("Switch to Desk"); 
			callJumpTitle.setText("Desk Extension");
			moreDescription.setText("During a call session, call will be transferred to the User's Desk Number");
			
			if (result.equals("null")) {
				// The check box is checked and hidden in both cases, so saveCallJump always takes
				// its checked branch in desk mode, and an empty field is then saved as "null".
				callJumpCheckBox.setChecked(true);
				callJumpCheckBox.setVisibility(View.GONE);
				callJumpNumberInput.setVisibility(View.VISIBLE);
				callJumpNumberInput.setText("");
			} else {
				callJumpCheckBox.setChecked(true);
				callJumpCheckBox.setVisibility(View.GONE);
				callJumpNumberInput.setVisibility(View.VISIBLE);
				callJumpNumberInput.setText(result);
			}
			
			switchDescription.setText("During a call session, call will be transferred to the User's Mobile Number");
			if (result_cell.equals("null")) {				
				callJumpCheckBox.setVisibility(View.GONE);
				switchNumberInput.setVisibility(View.VISIBLE);
				switchNumberInput.setText("");
			} else {				
				callJumpCheckBox.setVisibility(View.GONE);
				switchNumberInput.setVisibility(View.VISIBLE);
				switchNumberInput.setText(result_cell);
			}
		}else if("runbackground".equals(type)){  // for run background
			// Only the radio buttons are shown; the jump/desk layout is hidden.
			callJumpLayout.setVisibility(View.GONE);
			runBackgroundLayout.setVisibility(View.VISIBLE);
		}
		// Attached after the setChecked calls in the branches above, so those calls don't reach
		// it.
		callJumpCheckBox.setOnCheckedChangeListener(new CallJumpToggleListener(this));

		callJumpSaveButton
				.setOnClickListener(new MoreOptionsDoneListener(this));

		callJumpCancelButton.setOnClickListener(new MoreOptionsCancelListener(this));

		// The radios reflect "run_background", off when absent; their listeners are attached
		// afterwards, so these setChecked calls reach no listener.
		if(settings.getBoolean("run_background", false)){
			backgroundOffButton.setChecked(false);
			backgroundOnButton.setChecked(true);
			
		}else{
			backgroundOffButton.setChecked(true);
			backgroundOnButton.setChecked(false);
		}
		backgroundOnButton.setOnCheckedChangeListener(new RunBackgroundOnListener(this));
        backgroundOffButton.setOnCheckedChangeListener(new RunBackgroundOffListener(this));
	}
	/**
	 * Writes the inputs back for the active modes. A checked box saves each field with outer
	 * spaces trimmed and inner spaces removed, or "null" when the field is empty; an unchecked box
	 * writes "null" for every active mode. For example " 12 34 " is stored as "1234".
	 */
	protected void saveCallJump() {
		if (callJumpCheckBox.isChecked()) {
			// Length is tested before trimming, so a field of only spaces is saved as an empty
			// string, not "null".
			if (callJumpNumberInput.getText().length() > 0) {// error check for
																// added number
				if(jumpMode){
					db.open();
					db.setCallJumpNumber(settings.getString("API_un", ""), callJumpNumberInput
							.getText().toString().trim().replace(" ", ""));
					db.close();	
				}
				if(deskMode){
					db.open();          // calling save method in db for desk number
					db.setDeskNumber(settings.getString("API_un", ""), callJumpNumberInput
							.getText().toString().trim().replace(" ", ""));
					db.close();	
				}
			} else {
				if(jumpMode){
					db.open();
					db.setCallJumpNumber(settings.getString("API_un", ""), "null");
					db.close();
				}
				if(deskMode){
					db.open();
					db.setDeskNumber(settings.getString("API_un", ""), "null");
					db.close();
				}
			}
			// Mobile number
			if (switchNumberInput.getText().length() > 0) {// error check for
				// added number
				if(mobileMode){
					db.open();          // calling save method if exists for Mobile number
					db.setMobileNumber(settings.getString("API_un", ""), switchNumberInput
							.getText().toString().trim().replace(" ", ""));
					db.close();	
				}
			} else {
				if(mobileMode){
					// calling save method if exists for Mobile number
					db.open();
					db.setMobileNumber(settings.getString("API_un", ""), "null");
					db.close();
				}
				
			}
		} else {//when unchecking call jump or switch to desk
			// set call jump number to "null"
			if(jumpMode){
				db.open();
				db.setCallJumpNumber(settings.getString("API_un", ""), "null");
				db.close();
			}
			if(deskMode){
				db.open();  // set desk number to "null"
				db.setDeskNumber(settings.getString("API_un", ""), "null");
				db.close();
			}
			if(mobileMode){
				db.open();  // set Mobile number to "null"
				db.setMobileNumber(settings.getString("API_un", ""), "null");
				db.close();
			}
			
		}

	}
	// listener method for keypress events on Hard keyboard

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		// Enter releases are consumed here and do nothing; every other key goes to the default
		// handling.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER: {

			break;
		}

		default:
			result = super.onKeyUp(keyCode, event);
			break;
		}
		return result;
	}

}
