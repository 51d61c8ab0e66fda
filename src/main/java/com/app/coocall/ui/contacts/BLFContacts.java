/*
 * Shows a searchable contact list behind a dialog for entering or picking the name and number of a
 * BLF slot. onCreate loads the SIP profile with id 1, reduces its registrar URI to a host, hashes
 * the password, reads stored PBX contacts and starts a phone-book download when none are stored.
 * It then shows a non-cancelable dialog prefilled with the name and number extras. Two flags
 * choose the list source: PBX contacts in cachedContacts, or device contacts in allContactList
 * after request code 2 returns. onTextChanged filters whichever source is showing by name, and
 * sendEditResult returns the edited entry with its slot position and finishes.
 */
package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.utils.AppPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BLFContacts extends ListActivity implements TextWatcher  {
	/**
	 * Static lists are shared by every instance; filteredContacts is cleared and refilled on each
	 * PBX search keystroke.
	 */
	public static final ArrayList cachedList = new ArrayList();
	public static final ArrayList filteredContacts = new ArrayList();
	
	Resources resources;
	String server;
	String username;
	String password;
	String passwordMd5;
	private InputMethodManager inputMethodManager;
	String apiTarget;
	String oauthClientId;
	String oauthSecret;
	String tokenUrl;
	String tokenUsername;
	String tokenPassword;
	String selectedNumber;
	RelativeLayout contactsLayout;
	Button allContactsButton;
	Button pbxButton;
	Button addButton;
	Button refreshButton;
	
	int position;
	LinearLayout searchAddLayout;
	EditText searchEdit;
	LinearLayout callAndSmsLayout;
	Button partitionButton;
	ArrayList contacts;
	
	String name;
	String number;
	
	/**
	 * A new database object replaces this static one on every onCreate.
	 */
	public static PbxContactsDatabase sharedContactDb;
	private boolean dualPane;
	AppPreferences settings;
	ArrayList cachedContacts;
	ListAdapter listAdapter;
	ListView listView;
	/**
	 * Both flags decide which list onTextChanged filters; onActivityResult with request code 2
	 * sets the device flag and clears the PBX flag.
	 */
	public boolean showingPbxContacts = true;
	public boolean showingDeviceContacts = false;
	private AlertDialog alertDialog = null;
	boolean loaded = false;
	ArrayList allContactList = new ArrayList();
	ArrayList filteredAllContacts = new ArrayList();
	SipProfile sipProfile = null;
	PbxContactsDatabase contactDb;

	/**
	 * Hashes the string's default-charset bytes with MD5 and returns the 16-byte digest as 32
	 * lowercase hex characters. If MD5 is unavailable, it returns an empty string.
	 */
	public static final String md5Hex (String pw) {
		   try {
		     MessageDigest md = MessageDigest.getInstance("MD5");
		     md.update(pw.getBytes());
		     byte[] digest = md.digest();
		     StringBuilder sb = new StringBuilder();
		     for (byte b : digest) {
		       // Masking turns the signed byte into 0 to 255, so byte -1 becomes 255, giving "ff",
		       // and byte 10 gives "a", which the loop pads to "0a".
		       String hex = Integer.toHexString(b & 0xFF);
		       while (hex.length() < 2) hex = "0" + hex;
		       sb.append (hex);
		     }
		     return sb.toString();
		   } catch (NoSuchAlgorithmException exc) {
		     exc.printStackTrace();
		     return "";
		   }
		}

	/**
	 * Sends number, name, Type "Edit" and the slot position read in onCreate back to the caller
	 * with result code 0, then closes this screen.
	 */
	protected void sendEditResult(String number, String name){
		try{
		Intent i=new Intent();
		i.putExtra("Number", number);
		i.putExtra("Name", name);
		i.putExtra("Type", "Edit");
		i.putExtra("Position", position);
		setResult(0 , i);
		finish();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Request code 2 rebuilds the adapter over allContactList and switches to device contacts,
		// whatever resultCode says.
		switch (requestCode) {
		case 2:
			listAdapter = new ContactSimpleAdapter(getApplicationContext()
					.getApplicationContext(), allContactList,
					R.layout.aa_simple_list_item, new String[] { "nameView",
							"numberView" }, new int[] {
							R.id.txt_contactname, R.id.txt_contactid });

			setListAdapter(listAdapter);
			showingPbxContacts = false;
			showingDeviceContacts = true;
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blf_contacts);
		// A boolean resource for dual panes picks single-choice or no-choice list mode below.
		dualPane = getResources().getBoolean(R.bool.use_dual_panes);
		contactDb = new PbxContactsDatabase(this);
		// onCreate needs account id 1 to exist with regUri, username and password set, since all
		// three are dereferenced below.
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(),
				1L, DBProvider.ACCOUNT_PROJECTION);
		
		resources = getResources();
		
		// permitAll turns off StrictMode checks for this thread, so blocking work done on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		contactsLayout = (RelativeLayout) findViewById(R.id.relative_contacts);
		settings = new AppPreferences(this);
		
		contactDb.open();
		// This database snapshot backs the PBX list and search until PhonebookManager's list
		// replaces it in onResume.
		cachedContacts = contactDb.getAll();
		contactDb.close();
		
		// the BLF slot screens start this without extras
		position=getIntent().getIntExtra("Position", 0);
		// name and number go straight into the dialog's fields below.
		name=getIntent().getStringExtra("Name");
				number=getIntent().getStringExtra("Number");
				
			server = sipProfile.regUri;
		username = sipProfile.username.trim(); 
		password = sipProfile.password.trim();
		
		// keep only the part after the scheme, e.g. "sip:host" -> "host"
		if (server.indexOf(":") != -1){
			// Only the second piece is kept: "sip:host:5060" splits into "sip", "host" and "5060",
			// so server becomes "host" and the port is dropped.
			server = server.split(":")[1].toString().trim();
		}
		
		
		passwordMd5 = BLFContacts.md5Hex(password);
		
		sharedContactDb = new PbxContactsDatabase(this);

		sharedContactDb.open();
		ArrayList storedContacts = sharedContactDb.getAll();
		Log.v("Contacts array size is: ", "size is : " + storedContacts.size());
		sharedContactDb.close();
		
		// A download starts only when the store is empty; stored contacts are never refreshed
		// here.
		if (storedContacts == null || storedContacts.size() <= 0){
			// The request carries the host on port 4242, the URL-encoded username and the hex MD5
			// password as query parameters.
			new BlfContactsDownloadTask(this).execute(new String[] {"http://" + server + ":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username=" + Uri.encode(username) + "&password_md5=" + passwordMd5 });
		}
		
		
		searchEdit = (EditText) findViewById(R.id.edit_contacts);
		searchEdit.addTextChangedListener(this);
		listView = getListView();
		TextView emptyText = (TextView)findViewById(R.id.nocontacts_found_textview);
		// The empty view appears whenever the adapter is missing or has no rows.
		listView.setEmptyView(emptyText);

		listView.setTextFilterEnabled(true);
		

		if (dualPane) {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);	
			listView.setItemsCanFocus(false);
		} else {
			listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
			listView.setItemsCanFocus(true);
		}

		allContactsButton = (Button) findViewById(R.id.btn_contacts_all);
		pbxButton = (Button) findViewById(R.id.btn_contacts_pbx);
		addButton = (Button) findViewById(R.id.btn_contacts_add);
		refreshButton = (Button) findViewById(R.id.btn_refresh_contacts);
		partitionButton = (Button) findViewById(R.id.btn_partiotion_contacts);
		callAndSmsLayout = (LinearLayout) findViewById(R.id.call_and_sms);
		searchAddLayout = (LinearLayout) findViewById(R.id.ll_search_add);
		
		// Because the dialog cannot be cancelled, only its three buttons can act on it, and it
		// opens on every onCreate.
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.aa_blf_contacts_ui_alert);
		dialog.setCancelable(false);
		
		EditText enterNumber = (EditText) dialog.findViewById(R.id.edit_blf_number);
		EditText enterName = (EditText) dialog.findViewById(R.id.edit_blf_name);
		Button select_contact_incall=(Button)dialog.findViewById(R.id.btn_contacts_select_incall);
		Button select_contact=(Button)dialog.findViewById(R.id.btn_alert_select_contact);
		Button cancel_contacts=(Button)dialog.findViewById(R.id.btn_alert_cancel_contacts);
		
		enterName.setText(name);
		enterNumber.setText(number);
		
    	// The confirm listener gets both input fields, the dialog and its own button.
    	BlfEditConfirmListener contact_ok = new BlfEditConfirmListener(this, 
    			enterNumber, enterName, dialog, select_contact_incall);
    	select_contact_incall.setOnClickListener(contact_ok);
		
    	BlfDismissListener contact_select = new BlfDismissListener(this, dialog);
    	select_contact.setOnClickListener(contact_select);
    	BlfDismissFinishListener contact_exit = new BlfDismissFinishListener(this, dialog);
    	cancel_contacts.setOnClickListener(contact_exit);
    	dialog.show();
		
    	
    	refreshButton.setOnClickListener(new BlfDownloadClickListener(this));
    	listView.setClickable(true);
		listView.setOnItemClickListener(new BlfItemPickListener(this));
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The profile is read again on each resume, while the host and credentials from onCreate
		// stay as they were.
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(),
				1L, DBProvider.ACCOUNT_PROJECTION);
		contactsLayout.setBackgroundResource(R.drawable.background); 
		addButton.setBackgroundResource(R.drawable.select_add_call_);
		callAndSmsLayout.setBackgroundResource(R.drawable.nav_bg);
		partitionButton.setBackgroundResource(R.drawable.partition);
		addButton.setBackgroundResource(R.drawable.select_add_call_);
		refreshButton.setBackgroundResource(R.drawable.refresh_button);
		
		// Each token and API setting falls back to its AppConstants default when the preference is
		// absent.
		apiTarget = settings.getString("APItarget", AppConstants.apiTargetDefault);
		oauthClientId = settings.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = settings.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		tokenUrl = settings.getString("Token_url", AppConstants.tokenUrlDefault);
		tokenUsername = settings.getString("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = settings.getString("Token_pw", AppConstants.tokenPasswordDefault);
		
		// setText fires onTextChanged with empty text, which rebuilds the unfiltered list for the
		// source that is showing.
		searchEdit.setText("");
		
		 System.out.println("ContactDetails.iscontact_details " +ContactDetails.created);
			
		
		if (showingPbxContacts){
			allContactsButton.setBackgroundResource(R.drawable.allcontacts_normal);
			pbxButton.setBackgroundResource(R.drawable.pbx_active);
			showingPbxContacts = true;
			showingDeviceContacts = false;
			
			// The database copy comes first; otherwise PhonebookManager.contactList is shown and
			// becomes cachedContacts, so later searches filter it.
			if (cachedContacts != null && cachedContacts.size() > 0){
				
				setListAdapter(new ContactSimpleAdapter(getApplicationContext(), cachedContacts,
						 R.layout.aa_simple_list_item, new String[] { "nameView",
								"numberView" }, new int[] { R.id.txt_contactname,
								R.id.txt_contactid }));
				
				refreshButton.setVisibility(View.VISIBLE);
				
			} else if (PhonebookManager.contactList != null && PhonebookManager.contactList.size() > 0){
				
				setListAdapter(new ContactSimpleAdapter(getApplicationContext(), PhonebookManager.contactList,
						 R.layout.aa_simple_list_item, new String[] { "nameView",
								"numberView" }, new int[] { R.id.txt_contactname,
								R.id.txt_contactid }));
				cachedContacts = PhonebookManager.contactList;
				refreshButton.setVisibility(View.VISIBLE);
			}
		} else {
			System.out.println("ContactDetails.iscontact_details ELSE");
			// When device contacts are showing, resuming only resets ContactDetails.created and
			// leaves the adapter alone.
			ContactDetails.created=false;
		
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		// Both sources use the same filter, a case-insensitive substring match on nameView; typing
		// "an" keeps "Dana" and "ANNE" but drops "Bob".
		if (showingDeviceContacts){
			
			if (s.toString().length() != 0){
				String filterString = s.toString();
				int textLength = filterString.length();
				// The filtered list is cleared first so each keystroke rebuilds it from the full
				// list instead of narrowing the previous result.
				filteredAllContacts.clear();
				for (int i = 0; i < allContactList.size(); i++) {
					String newSearch = (String) ((HashMap) allContactList
							.get(i)).get("nameView");
					if (newSearch.toString().toLowerCase()
							.contains(filterString.toLowerCase())) {
						filteredAllContacts.add((HashMap) allContactList.get(i));
					}

				}

				listAdapter = new ContactSimpleAdapter(
						getApplicationContext().getApplicationContext(),
						filteredAllContacts, R.layout.aa_simple_list_item,
						new String[] { "nameView", "numberView" }, new int[] {
								R.id.txt_contactname, R.id.txt_contactid });

					setListAdapter(listAdapter);
			}

			else {
				listAdapter = new ContactSimpleAdapter(
						getApplicationContext().getApplicationContext(),
						allContactList, R.layout.aa_simple_list_item,
						new String[] { "nameView", "numberView" }, new int[] {
								R.id.txt_contactname, R.id.txt_contactid });

				setListAdapter(listAdapter);
			}
		} else if (showingPbxContacts){
			if (s.toString().length() != 0){
				
				String filterString = s.toString();
				int textLength = filterString.length();
				filteredContacts.clear();
					for (int i = 0; i < cachedContacts.size(); i++) {
						String newSearch = (String) ((HashMap) cachedContacts
								.get(i)).get("nameView");
						if (newSearch.toString().toLowerCase()
								.contains(filterString.toLowerCase())) {
							filteredContacts.add((HashMap) cachedContacts.get(i));
						}

					}
				
				setListAdapter(new ContactSimpleAdapter(getApplicationContext(), filteredContacts,
						 R.layout.aa_simple_list_item, new String[] { "nameView",
								"numberView" }, new int[] { R.id.txt_contactname,
								R.id.txt_contactid }));
				
			} else {
				setListAdapter(new ContactSimpleAdapter(getApplicationContext(), cachedContacts,
						 R.layout.aa_simple_list_item, new String[] { "nameView",
								"numberView" }, new int[] { R.id.txt_contactname,
								R.id.txt_contactid }));
			}
			
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the keyboard for the focused view, and returning
		// true marks the event handled.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		     return true;
	}
}
