/*
 * Shows a contact's details, either as a phone contact given by id or as a PBX entry, chosen by
 * the "view" intent extra. onCreate first applies the saved language to the resources, then reads
 * the extras and sets up the header, presence background and list. In the "all" view,
 * loadContactDetails reads every phone row of the contact id into detailRows and sets the contact
 * photo unchanged. In the "pbx" view, the passed names and number are shown directly.
 */
package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.utils.AppPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the numbers and photo of a phone contact, or the names and number passed in
 * for a PBX contact.
 */

@SuppressLint("NewApi")
@TargetApi(5)
public class ContactDetails extends Activity {
	
	/**
	 * Static flags shared by every instance: onCreate sets created to true, and onResume clears
	 * callStarted.
	 */
	public static boolean callStarted = false;
	public static boolean created = false;
    
    ImageView photoView;
    ImageView editButton;
    TextView nameView;
    ListView detailList;
    Bundle extras;
    String displayName; 
    /**
     * Starts as "" so that, when there are no extras or state is being restored, neither display
     * branch in onCreate runs.
     */
    String view = "";
    String contactId;
    String presence = "";
	String firstName;
	String middleName;
	String lastName;
	String pbxNumber;
	String workNumber;
	String homeNumber;
	String company;
	String email;
	String cursorDisplayName;
	String dataNumber;
	String lookupKey;		
    Bitmap photoBitmap = null;
    AppPreferences prefs;
    Resources resources;
    /**
     * Rows are maps keyed "typeView" and "numberView", which are bound to the two text views of
     * each list item.
     */
    ArrayList detailRows = new ArrayList();
    
    /**
     * Filled only when the contact has more than one number, one slot per cursor row; otherwise
     * they keep their earlier contents.
     */
    private static String[] numbers;
    private static String[] lookupKeys;
    
    private final AdapterView.OnItemClickListener itemClickListener = new ContactDetailsItemClickListener(this);
    
    /**
     * Appends one labelled row per phone number of contactId, rebinding the adapter after each
     * row, then shows the contact photo if the provider has one. Exceptions outside the inner try
     * blocks are swallowed, keeping any rows already added.
     */
    protected void loadContactDetails(String contactId){
    	
    	try {
	    	int n = 0;
	    	Cursor phones = this.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
	        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null); 
	    	
	    	// The arrays are sized by the row count, so n, which advances once per row, never
	    	// passes the last index.
	    	if(phones.getCount() > 1) {
	    		
	    		numbers = new String[phones.getCount()];
	    		lookupKeys = new String[phones.getCount()];
	    	}
	    	
	    	while (phones.moveToNext()){
	    		dataNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	    		
		    	lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
		    	cursorDisplayName = phones.getString(phones.getColumnIndex(Phone.DISPLAY_NAME));
		    	
		    	HashMap detailInstanceMap = new HashMap();
		    	boolean typeOfNumber = false;
		    	
		    	try{
			    	String id = phones.getString(phones.getColumnIndexOrThrow(Phone.TYPE));
			    	

					// Type codes "1" to "7" use localized string resources; "8", "0" and unknown
					// codes use fixed English text, so those labels do not follow the chosen
					// language.
					if(id.equals("2") && id != null) { 
						detailInstanceMap.put("typeView", resources.getString(R.string.mobile));
						typeOfNumber = false;
					}
					
					else if(id.equals("1") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.home));
						typeOfNumber = false;
					}
					
					else if(id.equals("3") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.work));
						typeOfNumber = false;
					}
					
					else if(id.equals("4") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.fax));
						typeOfNumber = false;
					}
					
					else if(id.equals("5") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.fax));
						typeOfNumber = false;
					}
					
					else if(id.equals("6") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.pager));
						typeOfNumber = false;
					}
					else if(id.equals("7") && id != null) {
						detailInstanceMap.put("typeView", resources.getString(R.string.other));
						typeOfNumber = false;
					}
					else if(id.equals("8") && id != null) {
						detailInstanceMap.put("typeView", "Callback");
						typeOfNumber = false;
					}
					else if(id.equals("0") && id != null) {
						detailInstanceMap.put("typeView", "Custom");
						typeOfNumber = false;
					}					
					else {
						detailInstanceMap.put("typeView", "Number");
						typeOfNumber = false;
					}
		    	}catch(Exception e){
		    		// A missing TYPE column, or a null TYPE whose equals call throws, gives the
		    		// label "Main".
		    		typeOfNumber = true;
		    	}
		    	
		    	if(typeOfNumber){
					detailInstanceMap.put("typeView", "Main");
		    	}
		    	
		    	try {
					// Spaces are removed from the number; a null number skips the number entry but
					// the row is still added.
					detailInstanceMap.put("numberView", dataNumber.replace(" ", ""));
		    	}catch(Exception e){}
		    	
		    	detailRows.add(detailInstanceMap);
		    	
		    	ContactListAdapter adapter = new ContactListAdapter(this, detailRows, R.layout.aa_contact_details_item,
		    	new String[] { "typeView", "numberView"}, new int[] { R.id.contact_detail_type, R.id.contact_detail_number });	                       
		    	detailList.setAdapter(adapter);
		    	if(phones.getCount() > 1) {
		    		
		    		numbers[n] = dataNumber;
		    		lookupKeys[n] = lookupKey;
		    		n++;
		    	}
		    }
	    	try{
		    	// A non-numeric contactId, such as the "" set on restore, makes parseInt throw;
		    	// the exception is printed and the cursor is still closed afterwards.
		    	Uri my_contact_Uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(contactId));
		        InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(getApplicationContext().getContentResolver(), my_contact_Uri);
	
	
		        if (photo_stream != null) {
		        	photoBitmap = BitmapFactory.decodeStream(photo_stream);
		        	// Unlike the call-log screen, the photo is shown without rounded corners.
		        	photoView.setImageBitmap(photoBitmap);

		        }
	    	}catch(Exception e){ e.printStackTrace(); }
	    	
	        phones.close();
    	}catch(Exception e){}
    }
	
    /**
     * The locale update must come before setContentView, so that the layout and the labels looked
     * up later through resources are read in the chosen language.
     */
    @SuppressLint("NewApi")
	@TargetApi(5)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        prefs = new AppPreferences(this);
        // Language
		String lang = prefs.getString("CurrentLanguage", "en"); 
		Locale locale;
		
		locale = new Locale(lang); 
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale; 
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aa_contact_detail);

        created = true;
        resources = getResources();
        
        RelativeLayout layout = findViewById(R.id.relative_contact_details);
        
		// A saved "landscape" value locks landscape; any other value locks portrait.
		if(prefs.getString("Orientation", "portrait").equals("landscape"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    	// On a restore, name and id are cleared and view stays "", so neither display branch runs.
    	if (savedInstanceState == null)
    	{
    		extras = getIntent().getExtras();
    		if (extras == null)
    		{
    			displayName = null;
    	    } else {
    	    	
    	    	view = extras.getString("view");
    	    	
    	    	// The "all" view takes the contact's name and id directly from the extras and
    	    	// forces presence to "no".
    	    	if(view.equals("all")) {

        			displayName = extras.getString("contact_name");
        			contactId = extras.getString("contact_id");
        			presence = "no";
    	    	}
    	    	else if(view.equals("pbx")) {

    	    		firstName = extras.getString("FirstName"); 
    				// PBX extras have "?" removed, and spaces are also removed from the numbers,
    				// company, email and presence.
    				middleName = extras.getString("MiddleName").replace("?", "");
    				lastName = extras.getString("LastName").replace("?", ""); 
    				pbxNumber = extras.getString("Number").replace(" ", ""); 
    				workNumber = extras.getString("Work").replace("?", "").replace(" ", ""); 
    				homeNumber = extras.getString("Home").replace("?", "").replace(" ", ""); 
    				company = extras.getString("Company").replace("?", "").replace(" ", "");
    				email = extras.getString("Email").replace("?", "").replace(" ", "");
    				presence = extras.getString("Presence").replace("?", "").replace(" ", "");				
        			displayName = firstName;
    	    	}
    	    }
    	} else {
    		displayName = "";
    		contactId = "";
    	}
    	
    	photoView = findViewById(R.id.contact_photo);
    	nameView = findViewById(R.id.contact_name);
    	editButton = findViewById(R.id.iv_contact_edit);    	
        detailList = findViewById(R.id.list_contactdetails);
        LinearLayout ll_top = findViewById(R.id.ll_contact_details_top);
		
		if (!presence.equals("no"))
			nameView.setText(displayName);
		else
			nameView.setText(displayName);
	
        detailList.setOnItemClickListener(itemClickListener);
        
        // Default Scheme
        layout.setBackgroundResource(R.drawable.background);
        ll_top.setBackgroundResource(R.drawable.lcd_bg);
        nameView.setTextColor(android.graphics.Color.BLACK);
		
		// "no" shows the user icon, "open" the online badge, and any other value the offline
		// badge, with the image cleared so the badge shows.
		if (presence.equals("no"))
			photoView.setBackgroundResource(R.drawable.user_icon);
		else if (presence.equals("open")){
			photoView.setImageResource(android.R.color.transparent);
			photoView.setBackgroundResource(R.drawable.chat_online);
		}
		else {
			photoView.setImageResource(android.R.color.transparent);
			photoView.setBackgroundResource(R.drawable.chat_offline);
		}
        
        if(view.equals("all")) {
        	
        	try{
        	loadContactDetails(contactId);
        	}
        	catch(Exception e){}
        }
        else if(view.equals("pbx")) {
        	
        	// The PBX view shows the name section, hides the middle and last name rows unless
        	// presence is "no", and lists only the PBX number under the localized mobile label.
        	LinearLayout layout1 = (LinearLayout)findViewById(R.id.layout_contact_names);
    		TextView contactMiddle = (TextView)findViewById(R.id.contact_middle);
    		TextView contactLast = (TextView)findViewById(R.id.contact_last);
    		TextView textMiddle = (TextView)findViewById(R.id.txt_contact_middle);
    		TextView textLast = (TextView)findViewById(R.id.txt_contact_last);
    		
        	layout1.setVisibility(View.VISIBLE);
			contactMiddle.setText(middleName);
			contactLast.setText(lastName);
			
      	   	if (!presence.equals("no"))	{
      	   		contactMiddle.setVisibility(View.GONE);
      	   		textMiddle.setVisibility(View.GONE);
      	   		contactLast.setVisibility(View.GONE);
      	   		textLast.setVisibility(View.GONE);
      	   	}
	   	
  	   	   	contactMiddle.setTextColor(android.graphics.Color.BLACK);
  	   		contactLast.setTextColor(android.graphics.Color.BLACK);
  	   		textMiddle.setTextColor(android.graphics.Color.BLACK);
  	   		textLast.setTextColor(android.graphics.Color.BLACK);
			
			HashMap detailInstanceMap = new HashMap();
			detailInstanceMap.put("typeView", resources.getString(R.string.mobile));
			detailInstanceMap.put("numberView", pbxNumber);
			detailRows.add(detailInstanceMap);
			
			ContactListAdapter adapter = new ContactListAdapter(this, detailRows, R.layout.aa_contact_details_item,
			new String[] { "typeView", "numberView"}, new int[] { R.id.contact_detail_type, R.id.contact_detail_number });	                       
			detailList.setAdapter(adapter);  
        }
        
        // The edit listener receives this activity so it can read the fields filled in above.
        editButton.setOnClickListener(new ContactDetailsEditListener(this));
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Clears callStarted on each resume. created is never reset here.
		callStarted = false;
	}
}
