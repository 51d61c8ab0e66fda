/*
 * Lets the user pick or dial a number while a call is active, either to place another call or to
 * transfer the current one. onCreate reads the PBX contacts from PbxContactsDatabase, lists them
 * if any exist, and reads the call type from the intent extras. It then opens a dialog with a
 * number field, and each of its listeners is built with a reference to this activity. Typing in
 * the search box goes through onTextChanged. That method rebuilds the list adapter from either the
 * device contacts in contactMaps or the PBX contacts, chosen by the two showing flags. dialNumber
 * then either starts a call through SipHome.sipService or transfers the call whose id came in the
 * extras.
 */
package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

// display the contacts to pick from during a call
@SuppressLint("NewApi") 
@TargetApi(5)
public class ScreenInCallContacts extends Activity implements TextWatcher
{
	
	SipProfile sipProfile;
	EditText searchBox;
	Bundle extras;
	Resources resources;
	Button allButton,pbxButton,partitionButton;
	LinearLayout callAndSmsLayout,searchLayout;
	String callType,contactId,displayName,userName,userAddress,typeCall;
	AppPreferences prefs,appPrefs;
	/**
	 * These flags pick which list onTextChanged filters. Device contacts are checked first, so
	 * they win when both are true.
	 */
	public boolean showingPbxContacts=false,showingDeviceContacts=false;
	/**
	 * Static and final, so one list object is shared by every instance of this activity. It is
	 * only cleared and refilled in place.
	 */
	public final static ArrayList<HashMap<String,String>> filteredContacts=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> contactMaps=new ArrayList<HashMap<String,String>>();
	ArrayList<HashMap<String,String>> matchedContacts=new ArrayList<HashMap<String,String>>();
	/**
	 * Raw list from PbxContactsDatabase.getAll. onTextChanged casts each element to
	 * HashMap<String,String> and reads its nameView key.
	 */
	ArrayList allContacts;
	/**
	 * Stays "-1" unless the intent has call type Transfer and a call_id extra. It is parsed only
	 * in the transfer branch of dialNumber.
	 */
	String transferCallId="-1";
	private InputMethodManager inputMethodManager;
	public Comparator nameComparator = new NameComparator(this);
	ListView contactList;
	ListAdapter adapter;
	PbxContactsDatabase contactsDb;
	private AlertDialog alertDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// intance for changing the language of the application
		super.onCreate(savedInstanceState);
		// The stored language code, en by default, becomes the default Locale. It is applied to
		// the base context resources before setContentView, so the layout and the strings fetched
		// below use that language.
		appPrefs=new AppPreferences(ScreenInCallContacts.this);
		String lang=appPrefs.getString("CurrentLanguage", "en");
		Locale locale=new Locale(lang);
		Locale.setDefault(locale);
		Configuration config=new Configuration();
		config.locale=locale;
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		setContentView(R.layout.aa_incall_contacts_ui);
		resources=getResources();
		// instance for the InputMethodManager
		inputMethodManager=(InputMethodManager) getApplicationContext().getSystemService(Service.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard hidden when the activity opens, even though the search box is
		// part of the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		callAndSmsLayout=(LinearLayout) findViewById(R.id.call_and_sms);
		searchLayout=(LinearLayout) findViewById(R.id.ll_et_search);
		allButton=(Button) findViewById(R.id.btn_contacts_all);
		pbxButton=(Button) findViewById(R.id.btn_contacts_pbx);
		Button addButton=(Button) findViewById(R.id.btn_contacts_add);
		addButton.setVisibility(View.GONE);
		partitionButton=(Button) findViewById(R.id.btn_partition_incall_contacts);
		// Loads the account stored under database id 1. dialNumber uses its domain to build the
		// transfer SIP URI.
		sipProfile=SipProfile.getProfileFromDbId(getApplicationContext(), 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		prefs=new AppPreferences(getApplicationContext());
		// confguration for orientation of landscape or portrait
		String orientation=prefs.getString("Orientation", "portrait");
		// Any other value, including the portrait default, locks the screen to portrait.
		if(orientation.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		// PBX contacts are read once, with the database opened and closed around getAll. Typing
		// later filters this snapshot instead of querying again.
		contactsDb=new PbxContactsDatabase(this);
		contactsDb.open();
		allContacts=contactsDb.getAll();
		contactsDb.close();
		RelativeLayout layout=(RelativeLayout) findViewById(R.id.relative_contacts_incall);
		layout.setBackgroundResource(R.drawable.background);
		// setup the tabs field under the contacts layout
		pbxButton.setBackgroundResource(R.drawable.pbx_active);
		allButton.setBackgroundResource(R.drawable.allcontacts_normal);
		partitionButton.setBackgroundResource(R.drawable.partition);
		// set the list to the list view in the xml design
		contactList=(ListView) findViewById(R.id.list_contacts_incall);
		TextView emptyView=(TextView) findViewById(R.id.nocontacts_found_textview);
		contactList.setEmptyView(emptyView);
		contactList.setVerticalFadingEdgeEnabled(true);
		contactList.setTextFilterEnabled(true);
		// edit text for the search box
		searchBox=(EditText) findViewById(R.id.edit_contscts_incall);
		// add the text watcher lister
		searchBox.addTextChangedListener(this);
		// starts to check the function based on the savedInstance 
		if(savedInstanceState==null)
		{
			// get the key value from the intent when call function is conencted and stores the parameter values.
			extras=getIntent().getExtras();
			// This block runs only on a fresh start; after recreation from saved state, callType
			// and typeCall stay null. They are also null without extras. In that case the dialog
			// keeps the layout's own title, and dialNumber places a plain call.
			if(extras==null)
			{
				callType=null;
				typeCall=null;
			}
			else
			{
				// gets the call type parameter and get the call id based on transfer 
				callType=extras.getString("type");
				typeCall=extras.getString("type_call");
				if("Transfer".equals(callType))
				{
					// The call id is taken only for Transfer, the one case in which dialNumber
					// parses it.
					transferCallId=extras.getString("call_id");
				}
			}
		}
		
		// showingPbxContacts decides what onTextChanged does. With no PBX contacts and
		// showingDeviceContacts false, typing leaves the list unchanged.
		if(allContacts.size()!=0)
		{
			showingPbxContacts=true;
			showingDeviceContacts=false;
	
		    // This local adapter shadows the adapter field. The field is assigned only in the
		    // device branch of onTextChanged.
		    ContactSimpleAdapter adapter=new ContactSimpleAdapter(getApplicationContext(), allContacts,
					R.layout.aa_simple_list_item, new String[]
					{"nameView", "numberView"}, new int[]
					{R.id.txt_contactname,R.id.txt_contactid});
			contactList.setAdapter(adapter);
		}
		else
		{
			// With an empty PBX database, neither flag is set. The list starts without an adapter
			// and shows the empty view.
			showingPbxContacts=false;
			showingDeviceContacts=false;
		}
		// tab buttons for all and pbx contacts
		allButton.setOnClickListener(new AllContactsTabListener(this));
		pbxButton.setOnClickListener(new PbxTabListener(this));
		contactList.setClickable(true);
		contactList.setOnItemClickListener(new ContactItemClickListener(this));
		
		// dialog shown on top of the contacts, titled by the call type
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.aa_incall_contacts_ui_alert);
		dialog.setCancelable(false);
		LinearLayout root=(LinearLayout) dialog.findViewById(R.id.layout_root);
		LinearLayout searchlayout=(LinearLayout) dialog.findViewById(R.id.ll_et_search);
		final EditText numberField=(EditText) dialog.findViewById(R.id.edit_contscts_incall);
		final Button dialButton=(Button) dialog.findViewById(R.id.btn_contacts_select_incall);
		Button selectContactsButton=(Button) dialog.findViewById(R.id.btn_alert_select_contact);
		Button cancelButton=(Button) dialog.findViewById(R.id.btn_alert_cancel_contacts);
		TextView titleView=(TextView) dialog.findViewById(R.id.title_textview);
		// dialog title follows the call type
		if("AddCall".equals(callType))
		{
			titleView.setText(resources.getString(R.string.add_call));
		}
		else if("Transfer".equals(callType))
		{
			titleView.setText(resources.getString(R.string.transfertocall));
		}
		
		dialButton.setClickable(true);
		numberField.setBackgroundResource(R.drawable.empty_button);
		dialButton.setOnClickListener(new CallDialogClickListener(this, numberField,dialog, dialButton));
		selectContactsButton.setOnClickListener(new ContactsDismissListener(this, dialog));
		cancelButton.setOnClickListener(new ContactsDismissFinishListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Rebuilds contactMaps from the device contacts provider, sorted by display name with
	 * localized collation. Each contact that has a phone number and a non-null name becomes a map.
	 * Its nameView is the name and its numberView is the contact _ID, which are the keys the row
	 * layout binds. Clearing first keeps repeated calls from duplicating entries. Any exception
	 * ends the read without a message, and the rows added before it stay in the list.
	 */
	public void loadContacts()
	{
		contactMaps.clear();
		try{
			Cursor cur = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,null,null,
					ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			while (cur.moveToNext())
			{
				contactId = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				displayName = cur.getString(cur.getColumnIndex(
						ContactsContract.Data.DISPLAY_NAME));
				// HAS_PHONE_NUMBER is read as a string and parsed, so contacts whose value is 0
				// are skipped.
				int hasNumber=Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
					if (hasNumber > 0 && displayName != null)
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("nameView",displayName);
						map.put("numberView",contactId);
						contactMaps.add(map);
					}
			 }
			cur.close();
	    	} catch (Exception e) 
	    	    {
	    	    }
	}
	
	// searching the field of the text watcher
	@Override
	public void afterTextChanged(Editable arg0)
	{
	}

    //Before the text is changed in the contacts field
	@Override
	public void beforeTextChanged(CharSequence arg0, int start, int count,int after) 
	{
	}
	
	//on the text changed method for edit text
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int end)
	{
		// showingDeviceContacts picks the device list (contactMaps); otherwise the PBX list
		// (allContacts) is searched. Empty text restores the full list. Any other text keeps the
		// names that contain it, ignoring case. Every keystroke builds a new adapter.
		if(showingDeviceContacts)
		{
			if(cs.toString().length() == 0)
			{
				adapter = new ContactSimpleAdapter(getApplicationContext().getApplicationContext(), contactMaps,
						R.layout.aa_simple_list_item, new String[]
						{"nameView", "numberView"}, new int[]
						{R.id.txt_contactname,R.id.txt_contactid});
				contactList.setAdapter(adapter);
			}
			else
			{
				String txt = cs.toString();
				int txtlength = txt.length();
				// The same matchedContacts object is cleared and refilled on every keystroke, then
				// handed to the new adapter.
				matchedContacts.clear();
				for(int i=0;i<contactMaps.size();i++)
				{
					String name=contactMaps.get(i).get("nameView").toString();
					 // Both sides are lowercased and contains matches anywhere in the name. For
					 // example, typing "an" keeps both "Anna" and "Dan".
					 if(name.toLowerCase().contains(txt.toLowerCase()))
					 {
						 matchedContacts.add(contactMaps.get(i));
					 }
				}
				
				adapter = new ContactSimpleAdapter(getApplicationContext().getApplicationContext(), matchedContacts,
						R.layout.aa_simple_list_item, new String[]
						{"nameView", "numberView"}, new int[]
						{R.id.txt_contactname,R.id.txt_contactid});
				contactList.setAdapter(adapter);
			}
		}
		else 
		{
			if(showingPbxContacts)
			{
				if(cs.toString().length()==0)
				{

					   ContactSimpleAdapter adapter=new ContactSimpleAdapter(getApplicationContext(), allContacts,
								R.layout.aa_simple_list_item, new String[]
								{"nameView", "numberView"}, new int[]
								{R.id.txt_contactname,R.id.txt_contactid});
						contactList.setAdapter(adapter);
				}
				else
				{
					String txt=cs.toString();
					int txtlength=txt.length();
					// filteredContacts is the shared static list, so this refill also changes its
					// contents for every other holder.
					filteredContacts.clear();
					for(int i=0;i<allContacts.size();i++)
					{
						// Each PBX entry must be a HashMap with a non-null nameView value, because
						// the cast and toString depend on it.
						String name=((HashMap<String,String>)allContacts.get(i)).get("nameView").toString();
						if(name.toLowerCase().contains(txt.toLowerCase()))
						{
							filteredContacts.add(((HashMap<String,String>)allContacts.get(i)));
						}
					}
					
					 ContactSimpleAdapter adapter=new ContactSimpleAdapter(getApplicationContext(), filteredContacts,
								R.layout.aa_simple_list_item, new String[]
								{"nameView", "numberView"}, new int[]
								{R.id.txt_contactname,R.id.txt_contactid});
						contactList.setAdapter(adapter);
				}
			}
		}
	}
	
	// calls the number, or transfers the current call to it
	protected void dialNumber(String number) 
	{
		// Every call type except Transfer, including null, places a new call with the number as
		// given. Any preference flag is written before makeCall runs.
		try
   	{
   		if(!"Transfer".equals(callType))
   		{
   			// AttndTrnsfr sets att_transfer and Normal sets add_call. Any other typeCall sets
   			// neither, and this method never clears them.
   			if(typeCall!=null&&typeCall.equals("AttndTrnsfr"))
   			{
   				prefs.putBoolean("att_transfer", true);
   			}
   			if(typeCall!=null&&typeCall.equals("Normal"))
   			{
   				prefs.putBoolean("add_call", true);
   			}
   			
   			SipHome.sipService.makeCall(number,1,null);
   		}
   		else
   		{
   			// For Transfer, the stored id is parsed and the call is transferred to
   			// sip:number@domain. For example, number 201 with domain D gives sip:201@D. hangUp
   			// then ends the same call id with code 0, and only after transferCall returns.
   			int callid=Integer.parseInt(transferCallId);
   			String domain=sipProfile.domain;
   			SipHome.sipService.transferCall(callid,"sip:"+number + "@" + domain);
   			SipHome.sipService.hangUp(callid, 0);
   		}
			
		} 
   	catch (RemoteException e)
		{
			// A RemoteException from either step is only printed. If transferCall throws, hangUp
			// is skipped.
			e.printStackTrace();
		}
	}
	
	}
