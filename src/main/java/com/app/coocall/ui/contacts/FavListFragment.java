/*
 * Shows a contacts screen with three lists: PBX phonebook contacts, device contacts that have a
 * phone number, and a drag-sortable BLF list of up to 20 numbers. PBX contacts come from
 * PbxContactsDatabase, from PhonebookManager.contactList, or from a download by
 * FavContactsDownloadTask when the account is registered. onResume reloads SIP account 1, strips
 * the registrar URI down to a host, and picks which list to show; typing in the search box filters
 * the shown list by name. BLF entries arrive as results from BLFContacts, are saved in
 * BlfDatabase, and are subscribed through SipHome.sipService as "sip:<number>@<serverHost>". The
 * static blfList, serverHost and statusReceiver are shared by every instance of this Activity.
 */
package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.BlfDatabase;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.config.AppConstants;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.calllog.CallRecord;
import com.app.coocall.utils.AppPreferences;
import com.mobeta.android.dslv.DragSortListView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity that is its own search-box TextWatcher and the click handler for the blf_dial buttons;
 * the tab, list and add buttons use separate listener classes that get this instance.
 */
@SuppressLint("NewApi")
public class FavListFragment extends Activity implements TextWatcher, OnClickListener, OnLongClickListener
{

	ImageView addBlfImage;
	DragSortListView blfListView;
	/**
	 * Rebuilt over blfList after each add or edit instead of being notified of the change.
	 */
	static BlfListAdapter blfAdapter;
	String displayName, contactId;
	/**
	 * HashMaps holding the display name under "nameView" and the contact _ID, not a phone number,
	 * under "numberView"; filled by loadNativeContacts.
	 */
	ArrayList nativeContacts = new ArrayList();
	Resources resources;
	/**
	 * passwordMd5 is the lowercase hex MD5 of the trimmed password, recomputed in onCreate and
	 * onResume and sent in the phonebook download URL.
	 */
	String username, password, passwordMd5;
	PbxContactsDatabase pbxContacts;
	LinearLayout navLayout, searchAddLayout, callAndSmsLayout;
	/**
	 * A separate instance from pbxContacts; both are opened and closed around a single getContacts
	 * read in onCreate.
	 */
	public static PbxContactsDatabase pbxContactsDatabase;
	String apiTarget, oauthClientId, oauthSecret, tokenUrl, tokenUsername, tokenPassword, tokenScope, tokenAudience;
	ListView contactsListView;
	static BlfDatabase blfDatabase;
	/**
	 * Host part of the account's registrar URI; static, so the latest onCreate or onResume of any
	 * instance decides which host all buddy URIs use.
	 */
	public static String serverHost;
	/**
	 * PBX contact maps that the search box filters; replaced by PhonebookManager.contactList in
	 * onResume when the database gave nothing.
	 */
	ArrayList cachedContacts;
	ArrayList pendingContacts;
	boolean listChanged = false;
	RelativeLayout rootLayout;
	public static boolean isReady = false;
	EditText searchEdit;
	private boolean useDualPanes;
	ListAdapter listAdapter;

	public static final ArrayList sharedBlfList = new ArrayList();
	/**
	 * CallRecord entries in display order; the date field carries the status text, starting as
	 * "Not online".
	 */
	public static ArrayList blfList = new ArrayList();
	
	/**
	 * onTextChanged checks showingDeviceContacts first, so if both flags were true the device list
	 * would win.
	 */
	public boolean showingPbxContacts = true;
	public boolean showingDeviceContacts = false;
	AppPreferences prefs;
	ArrayList tempList = new ArrayList();

	boolean subscribed = false;

	Button addButton;
	Button partitionButton;
	Button allContactsButton;
	Button pbxButton;
	Button refreshButton;
	Button blfButton;
	SipProfile sipProfile;
	int selectedPosition = 0;
	/**
	 * When true, addBlfContact overwrites the entry at the given position instead of appending a
	 * new one.
	 */
	boolean editMode = false;
	static boolean rightTabSelected = false;
	private AlertDialog dialog = null;
	
    /**
     * Cleared and refilled on each keystroke; the adapter built from it in onTextChanged keeps a
     * reference to this same list object.
     */
    public static final ArrayList filteredContacts = new ArrayList();
    ArrayList filteredNative = new ArrayList();

	/**
	 * Hashes arg.getBytes() in the platform default charset and returns 32 lowercase hex
	 * characters, or "" if MD5 is unavailable; a null arg throws NullPointerException.
	 */
	public static final String md5Hex(final String arg) {
        MessageDigest md5 = null;
        try {
            md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(arg.getBytes());

            byte[] bytes = md5.digest();
            StringBuilder sb = new StringBuilder();

            // Each byte widens to a sign-extended int, so the 0xFF mask brings it into 0..255 and
            // the padding keeps two digits: byte -1 becomes "ff", byte 10 becomes "a" and then
            // "0a".
            for (int b : bytes) {
                String s = Integer.toHexString(b & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

	/**
	 * These three listeners are attached to blfListView only in addBlfContact, and only once the
	 * list has at least one entry.
	 */
	DragSortListView.DropListener dropListener = new FavDragDropListener(this);
	DragSortListView.RemoveListener removeListener = new FavRemoveListener(this);
	DragSortListView.DragScrollProfile dragScrollListener = new FavDragSpeedListener(this);

	/**
	 * Static, so one receiver instance is registered by onCreate for the BLF status action and
	 * unregistered by onDestroy.
	 */
	public static BroadcastReceiver statusReceiver = new BlfStatusReceiver();

	/**
	 * The 20-entry cap is checked before the edit branch too, so with 20 entries even editing an
	 * existing one shows the limit toast and changes nothing.
	 */
	private void addBlfContact(String number, final int position, String name, String type)
	{
		final int size = blfList.size();

		if (size >= 20)
		{
			Toast.makeText(getApplicationContext(), "We can add BLF contacts 20 only", Toast.LENGTH_LONG).show();
		}
		else
		{

			if (!editMode)
			{
				// Exact string comparison, so "101" and " 101" count as different numbers.
				for (int i = 0; i < size; i++)
				{
					if (((CallRecord) blfList.get(i)).getNumber().equals(number))
					{
						Toast.makeText(getApplicationContext(), "BLF contact already exits", Toast.LENGTH_LONG).show();
						return;
					}
				}

				CallRecord cr = new CallRecord();
				cr.setName(name);
				cr.setNumber(number);
				cr.setDate("Not online");
				// The entry goes into memory first and then into the "blftable" table, with the
				// database opened and closed for this one insert.
				blfList.add(cr);
				blfDatabase.open();
				blfDatabase.insert("blftable", cr);
				blfDatabase.close();
			}
			else if (editMode == true)
			{
				// cr2 is the stored object itself and is changed in place; the set call below puts
				// the same reference back at position.
				CallRecord cr2 = (CallRecord) blfList.get(position);
				String oldNumber = ((CallRecord) blfList.get(position)).getNumber();

				// Only look for duplicates when the number itself changes
				if (!number.equalsIgnoreCase(oldNumber))
				{
					// The check for a changed number ignores case, but this duplicate search uses
					// exact equals.
					for (int i = 0; i < size; i++)
					{
						if (((CallRecord) blfList.get(i)).getNumber().equals(number))
						{
							Toast.makeText(getApplicationContext(), "BLF contact already exits", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}
				cr2.setName(name);
				cr2.setNumber(number);
				cr2.setDate("Not online");
				// The old URI is dropped before the new number is subscribed at the end; for an
				// edit from 101 to 102 this runs removeBuddy for 101, an update keyed by 101, then
				// addBuddy for 102. With the number unchanged, the same URI is removed and added
				// again.
				unsubscribeBlf(oldNumber);
				blfList.set(position, cr2);

				blfDatabase.open();
				// The row is found by the old number, so the update has to happen before anything
				// else relies on the new one.
				blfDatabase.update("blftable", cr2, oldNumber);
				blfDatabase.close();
			}

			if (blfList != null)
			{
				if (blfList.size() > 0)
				{
					blfAdapter = new BlfListAdapter(getApplicationContext(), blfList);
					blfListView.setAdapter(blfAdapter);

					blfListView.setDropListener(dropListener);
					blfListView.setRemoveListener(removeListener);
					blfListView.setDragScrollProfile(dragScrollListener);
				}
			}

			// Runs after both adding and editing, using the number just stored.
			subscribeBlf(number);
		}
	}

	/**
	 * Lists every contact sorted by localized display name and keeps only those with
	 * HAS_PHONE_NUMBER above 0 and a non-null name. Any exception, including a null cursor, ends
	 * the load and leaves whatever entries were already added.
	 */
	public void loadNativeContacts()
	{

		this.nativeContacts.clear();

		try
		{

			Cursor phones = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
			while (phones.moveToNext())
			{
				// These are fields, so after the loop they hold the values of the last row read.
				this.contactId = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
				this.displayName = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				String hasPhone = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				if ((Integer.parseInt(hasPhone) > 0) && (this.displayName != null))
				{
					HashMap localHashMap = new HashMap();
					localHashMap.put("nameView", this.displayName);
					localHashMap.put("numberView", this.contactId);
					this.nativeContacts.add(localHashMap);
				}
			}
			phones.close();
		}
		catch (Exception e)
		{
			return;
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{

	}

	/**
	 * Sets subscribed before looping; a RemoteException on one entry is logged and the loop goes
	 * on with the next. A null SipHome.sipService would throw NullPointerException, which is not
	 * caught.
	 */
	public void subscribeAllBlf()
	{

		subscribed = true;
		
		if (blfList != null)
		{
			if (blfList.size() > 0)
			{
				for (int i = 0; i < blfList.size(); i++)
				{
					try
					{
						// Builds a URI such as "sip:101@" plus serverHost from the trimmed number,
						// so serverHost must be set by onCreate or onResume first.
						SipHome.sipService.addBuddy("sip:" + ((CallRecord) blfList.get(i)).getNumber().toString().trim() + "@" + serverHost);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Uses the same URI form as subscribeBlf, so removing a number means passing the same number
	 * that was added.
	 */
	public void unsubscribeBlf(String number)
	{
		try
		{
			SipHome.sipService.removeBuddy("sip:" + number.toString().trim() + "@" + serverHost);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	/**
	 * Same loop as subscribeAllBlf, calling removeBuddy for each stored number.
	 */
	public void unsubscribeAllBlf()
	{
		if (blfList != null)
		{
			if (blfList.size() > 0)
			{
				for (int i = 0; i < blfList.size(); i++)
				{
					try
					{
						SipHome.sipService.removeBuddy("sip:" + ((CallRecord) blfList.get(i)).getNumber().toString().trim() + "@" + serverHost);
					}
					catch (RemoteException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void subscribeBlf(String number)
	{
		try
		{
			SipHome.sipService.addBuddy("sip:" + number.toString().trim() + "@" + serverHost);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * requestCode and resultCode are not checked: any returned intent adds or edits an entry.
	 * Position defaults to 0 when the extra is missing, which only matters in edit mode.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null)
		{
			String number = data.getStringExtra("Number");
			String name = data.getStringExtra("Name");
			String type = data.getStringExtra("Type");
			int position = data.getIntExtra("Position", 0);
			addBlfContact(number, position, name, type);
		}
	}

	/**
	 * Passes back presses to the hosting activity, so this Activity has to run inside a parent;
	 * getParent() is null otherwise.
	 */
	@Override
	public void onBackPressed()
	{
		super.getParent().onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		// Each blf_dial_N button opens BLFContacts with request code N-1, so blf_dial_1 gives 0
		// and blf_dial_15 gives 14.
		switch (v.getId())
		{
			case R.id.blf_dial_1:
			{
				Intent i = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i, 0);
				break;
			}
			case R.id.blf_dial_2:
			{
				Intent i2 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i2, 1);
				break;
			}
			case R.id.blf_dial_3:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 2);
				break;
			}

			case R.id.blf_dial_4:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 3);
				break;
			}
			case R.id.blf_dial_5:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 4);
				break;
			}

			case R.id.blf_dial_6:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 5);
				break;
			}
			case R.id.blf_dial_7:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 6);
				break;
			}
			case R.id.blf_dial_8:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 7);
				break;
			}
			case R.id.blf_dial_9:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 8);
				break;
			}
			case R.id.blf_dial_10:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 9);
				break;
			}

			case R.id.blf_dial_11:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 10);
				break;
			}
			case R.id.blf_dial_12:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 11);
				break;
			}
			case R.id.blf_dial_13:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 12);
				break;
			}
			case R.id.blf_dial_14:
			{
				Intent i3 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i3, 13);
				break;
			}
			case R.id.blf_dial_15:
			{
				Intent i15 = new Intent(getApplicationContext(), BLFContacts.class);
				startActivityForResult(i15, 14);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The saved language is applied before setContentView so that the layout and strings load
		// in that locale; Locale.setDefault also changes the toLowerCase matching in
		// onTextChanged.
		super.onCreate(savedInstanceState);
		prefs = new AppPreferences(this);
		String lang = prefs.getString("CurrentLanguage", "en");
		
		/* Apply the selected language */
		Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.aa_contacts);
		
		resources = this.getResources();
		useDualPanes = getResources().getBoolean(R.bool.use_dual_panes);
		pbxContacts = new PbxContactsDatabase(this);
		blfDatabase = new BlfDatabase(this);
		// Always loads the account with database id 1; its regUri, username and password are used
		// below without null checks, so that account has to exist.
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1L, DBProvider.ACCOUNT_PROJECTION);
		rootLayout = (RelativeLayout) findViewById(R.id.relative_contacts);
		
		pbxContacts.open();
		cachedContacts = pbxContacts.getContacts();
		pbxContacts.close();
		
		serverHost = sipProfile.regUri;
		username = sipProfile.username.trim();
		password = sipProfile.password.trim();
		
		// Splitting on ":" and taking element 1 turns "sip:pbx.local" into "pbx.local"; for
		// "sip:host:5060" it gives "host" and the port is dropped. A URI without a colon is used
		// unchanged.
		if (serverHost.indexOf(":") != -1)
		{
			String parts[] = serverHost.split(":");
			serverHost = parts[1].toString().trim();
		}
		
		passwordMd5 = md5Hex(password);
		
		pbxContactsDatabase = new PbxContactsDatabase(this);
		pbxContactsDatabase.open();
		ArrayList dbContacts = pbxContactsDatabase.getContacts();
		pbxContactsDatabase.close();
		
		// The download starts only when the database is empty and the stored reg_status equals the
		// registered string; otherwise a toast asks the user to register.
		if (dbContacts == null || dbContacts.size() <= 0)
		{
			String regstatus = prefs.getString("reg_status", "null");
			if (regstatus.equals(resources.getString(R.string.acct_registered)))
			{
				FavContactsDownloadTask downloadTask = new FavContactsDownloadTask(this);
				// Sends a GET to serverHost on port 4242 with the URL-encoded username and the hex
				// password hash as query parameters.
				downloadTask.execute(new String[] { "http://"+serverHost+":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username="+Uri.encode(username)+"&password_md5=" + passwordMd5 });		
			}
			else
			{
				Toast.makeText(getApplicationContext(), ""+resources.getString(R.string.pleaseregister), Toast.LENGTH_LONG).show();
			}
		}
		searchEdit = (EditText) findViewById(R.id.edit_contacts);
		searchEdit.addTextChangedListener(this);
		
		contactsListView = ((ListView) findViewById(R.id.contacts_list));
		TextView emptyView = (TextView) findViewById(R.id.nocontacts_found_textview);
		contactsListView.setEmptyView(emptyView);
		
		allContactsButton = (Button) findViewById(R.id.btn_contacts_all);
		pbxButton = (Button) findViewById(R.id.btn_contacts_pbx);
		blfButton = (Button) findViewById(R.id.btn_blf);
		addButton = (Button) findViewById(R.id.btn_contacts_add);
		refreshButton = (Button) findViewById(R.id.btn_refresh_contacts);
		partitionButton = (Button) findViewById(R.id.btn_partiotion_contacts);
		navLayout = (LinearLayout) findViewById(R.id.call_and_sms);
		searchAddLayout = (LinearLayout) findViewById(R.id.ll_search_add);
		callAndSmsLayout = (LinearLayout) findViewById(R.id.ll_search_add);
		addBlfImage = (ImageView) findViewById(R.id.add_blf_image);
		
		blfListView = (DragSortListView) findViewById(R.id.blf_list);
		// Both lists share one empty-state view.
		blfListView.setEmptyView(emptyView);
		
		addBlfImage.setOnClickListener(new FavAddBlfListener(this));
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.app.coocall.APP_BLF_Status");
		registerReceiver(statusReceiver, intentFilter);
		rightTabSelected = false; // the screen opens on the PBX tab
		allContactsButton.setOnClickListener(new LeftTabClickListener(this));
		pbxButton.setOnClickListener(new CenterTabClickListener(this));
		blfButton.setOnClickListener(new FavTabClickListener(this));
		
		blfListView.setOnItemClickListener(new FavItemClickListener(this));
		addButton.setOnClickListener(new FavAddContactListener(this));
		refreshButton.setOnClickListener(new FavSyncClickListener(this));
		contactsListView.setOnItemClickListener(new ContactsItemClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// unregisterReceiver throws if the receiver is not registered; the try block keeps that
		// from stopping super.onDestroy.
		Log.v("Odestroy", "BLF Destroy");
		try
		{
			unregisterReceiver(statusReceiver);
		}
		catch (Exception e)
		{

		}
		super.onDestroy();
	}

	@Override
	public boolean onLongClick(View v)
	{
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	/**
	 * Re-reads the account and preferences on every resume so that changes made elsewhere are
	 * picked up before a list is chosen.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		sipProfile = SipProfile.getProfileFromDbId(getApplicationContext(), 1L, DBProvider.ACCOUNT_PROJECTION);
		rootLayout.setBackgroundResource(R.drawable.background);
		addButton.setBackgroundResource(R.drawable.select_add_call_);
		navLayout.setBackgroundResource(R.drawable.nav_bg);
		partitionButton.setBackgroundResource(R.drawable.partition);
		addButton.setBackgroundResource(R.drawable.select_add_call_);
		refreshButton.setBackgroundResource(R.drawable.refresh_button);
		apiTarget = prefs.getString("APItarget", AppConstants.apiTargetDefault);
		oauthClientId = prefs.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		oauthSecret = prefs.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		tokenUrl = prefs.getString("Token_url", AppConstants.tokenUrlDefault);
		tokenUsername = prefs.getString("Token_un", AppConstants.tokenUserDefault);
		tokenPassword = prefs.getString("Token_pw", AppConstants.tokenPasswordDefault);
		// Clearing the search box goes through this Activity's TextWatcher, which resets the shown
		// list when the text is empty.
		searchEdit.setText("");
		
		System.out.println("ContactDetails.iscontact_details "+ContactDetails.created);
		serverHost = sipProfile.regUri;
		username = sipProfile.username.trim();
		password = sipProfile.password.trim();
		
		if (serverHost.indexOf(":") != -1)
		{
			String parts[] = serverHost.split(":");
			serverHost = parts[1].toString().trim();
		}
		
		passwordMd5 = md5Hex(password);
		
		// Order of sources: cached database contacts first, then PhonebookManager.contactList
		// (which becomes cachedContacts so that search filters it), and only then a download if
		// the account is registered.
		if (showingPbxContacts == true)
		{
			showingPbxContacts = true;
			showingDeviceContacts = false;
			searchEdit.setText("");
			if (cachedContacts != null && cachedContacts.size() > 0)
			{
				ListAdapter contactAdapter = new ContactSimpleAdapter(getApplicationContext(), cachedContacts, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
				contactsListView.setAdapter(contactAdapter);
				refreshButton.setVisibility(View.VISIBLE);
			}
			else if (PhonebookManager.contactList != null && PhonebookManager.contactList.size() != 0)
			{
				ListAdapter contactAdapter = new ContactSimpleAdapter(getApplicationContext(), PhonebookManager.contactList, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
				contactsListView.setAdapter(contactAdapter);
				cachedContacts = PhonebookManager.contactList;
				refreshButton.setVisibility(View.VISIBLE);
			}
			else
			{
				String regstatus = prefs.getString("reg_status", "null");
				if (regstatus.equals(resources.getString(R.string.acct_registered)))
				{
					// The log line leaves the password hash out.
					Log.v("DB url: ", "http://"+serverHost+":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username="+username+"&password_md5=***");
					FavContactsDownloadTask downloadTask = new FavContactsDownloadTask(this);
					downloadTask.execute(new String[] { "http://"+serverHost+":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username="+Uri.encode(username)+"&password_md5=" + passwordMd5 });		
				}
				else
				{
					Toast.makeText(getApplicationContext(), ""+resources.getString(R.string.pleaseregister), Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			System.out.println("ContactDetails.iscontact_details ELSE");
			ContactDetails.created = false;
		}
		// One-shot flag: it switches the screen to device contacts and is then cleared, so the
		// next resume goes back to the normal choice. It runs after the PBX branch, so its adapter
		// replaces the PBX one.
		if (prefs.getBoolean("native_add", false))
		{
			loadNativeContacts();
			listAdapter = new ContactSimpleAdapter(getApplicationContext(), nativeContacts, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
			contactsListView.setAdapter(listAdapter);
			showingPbxContacts = false;
			showingDeviceContacts = true;
			prefs.putBoolean("native_add", false);
		}
	}

	/**
	 * Case-insensitive substring match on "nameView", so "an" matches both "Anna" and "Brian";
	 * empty text restores the full list. When neither flag is set, nothing changes.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (showingDeviceContacts == true)
		{
			if (s.toString().length() != 0)
			{
				String trimName = s.toString();
				int size = trimName.length();
				
				filteredNative.clear();
				
				for (int i=0; i<nativeContacts.size(); i++)
				{
					HashMap<String, String> contact = (HashMap<String, String>) nativeContacts.get(i);
					if(contact.get("nameView").toString().toLowerCase().contains(trimName.toLowerCase()))
					{
					    filteredNative.add((HashMap) nativeContacts.get(i));
					}		
				}
				
				// A new adapter is built on every keystroke instead of the current one being
				// notified.
				listAdapter = new ContactSimpleAdapter(getApplicationContext().getApplicationContext(), filteredNative, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
				contactsListView.setAdapter(listAdapter);
			}
			else
			{
				listAdapter = new ContactSimpleAdapter(getApplicationContext().getApplicationContext(), nativeContacts, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
				contactsListView.setAdapter(listAdapter);
			}
		}
		else
		{
			if (showingPbxContacts == true)
			{
				if (s.toString().length() != 0)
				{
					String trimName = s.toString();
					int size = trimName.length();
		
					filteredContacts.clear();
					
					for (int i=0; i<cachedContacts.size(); i++)
					{
						HashMap<String, String> contact = (HashMap<String, String>) cachedContacts.get(i);
						if(contact.get("nameView").toString().toLowerCase().contains(trimName.toLowerCase()))
						{
						    filteredContacts.add((HashMap) cachedContacts.get(i));
						}		
					}
		
					ListAdapter contactAdapter = new ContactSimpleAdapter(getApplicationContext(), filteredContacts, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
					contactsListView.setAdapter(contactAdapter);
				}
				else
				{
					ListAdapter contactAdapter = new ContactSimpleAdapter(getApplicationContext(), cachedContacts, R.layout.aa_simple_list_item, new String[] { "nameView", "numberView" }, new int[] { R.id.txt_contactname, R.id.txt_contactid });
					contactsListView.setAdapter(contactAdapter);
				}
			}
		}
	}
}
