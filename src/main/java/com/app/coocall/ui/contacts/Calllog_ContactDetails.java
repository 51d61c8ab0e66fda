/*
 * Shows one contact opened from the call log, either as a phone contact or as a PBX entry, chosen
 * by the "view" intent extra. onCreate reads the extras and sets up the header, photo background
 * and list. In the "all" view it looks up a phone-contact id by number through
 * getContactIdByPhone. When that finds a contact, loadContactDetails fills detailRows from the
 * contacts provider and loads a photo with rounded corners; otherwise a single row with the passed
 * number is shown. In the "pbx" view the passed names and number are shown directly.
 */
package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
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

/**
 * Shows the details of a contact opened from the call log: the numbers and photo of the
 * matching phone contact, or the names and number passed in for a PBX contact.
 */

@SuppressLint("NewApi")
@TargetApi(5)
public class Calllog_ContactDetails extends Activity {

	/**
	 * Static flags shared by every instance of this screen: onCreate sets created to true and
	 * onResume clears callStarted.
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
	 * Starts as "" so that, when there are no extras or state is being restored, neither the "all"
	 * nor the "pbx" branch in onCreate runs.
	 */
	String view = "";
	String phoneNumber; 
	/**
	 * Stays "" unless onCreate sets it; any value other than "no" or "open" selects the offline
	 * presence background.
	 */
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
	 * Each row is a map whose "typeView" and "numberView" keys are bound to the type and number
	 * views of the list item layout.
	 */
	ArrayList detailRows = new ArrayList();

	/**
	 * Static arrays filled by loadContactDetails with one entry per number and lookup key, but
	 * only when the contact has more than one number; with a single number they are left as they
	 * were.
	 */
	private static String[] numbers;
	private static String[] lookupKeys;

	/**
	 * Returns the _ID of a contact matching the number through the PhoneLookup filter URI, or -1
	 * when nothing matches.
	 */
	public static int getContactIdByPhone(String phoneNumber, Context context) {
	    int phoneContactID = -1;

	    Cursor contactLookupCursor = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
	            new String[] {PhoneLookup.DISPLAY_NAME, PhoneLookup._ID}, null, null, null);

	    // Every row overwrites phoneContactID, so when several contacts match, the id of the last
	    // row is returned.
	    while(contactLookupCursor.moveToNext()){
	        phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
	    }
	    contactLookupCursor.close();
	    return phoneContactID;
	}
	/**
	 * Builds a copy of the bitmap with rounded corners, for example transparent 8 px corner arcs
	 * on a photo when roundPixelSize is 8.
	 */
	public static Bitmap roundBitmapCorners(Bitmap bitmap, int roundPixelSize) {
		   Bitmap _bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		   Canvas _canvas = new Canvas(_bmp);
		   Paint _paint = new Paint();
		   Rect _rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		   RectF _rectf = new RectF(_rect);
		   float _roundPx = (float) roundPixelSize;
		   _paint.setAntiAlias(true);
		   // The new bitmap starts fully transparent, and the opaque rounded rectangle drawn next
		   // marks the area that will keep the photo.
		   _canvas.drawARGB(0, 0, 0, 0);
		   _paint.setColor(0xff424242);
		   _canvas.drawRoundRect(_rectf, _roundPx, _roundPx, _paint);

		   // With SRC_IN the photo is drawn only where the rounded rectangle is opaque, so the
		   // corners stay transparent and the grey colour itself never shows.
		   _paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		   _canvas.drawBitmap(bitmap, _rect, _rect, _paint);

		   return _bmp;
		 }
	/**
	 * Created during field initialization with this activity, before onCreate has run.
	 */
	private final AdapterView.OnItemClickListener itemClickListener = new CalllogDetailsItemClickListener(this);

	/**
	 * Queries every phone row of the given contact id, appends one labelled row per number to
	 * detailRows, and then sets the contact photo when one exists. Any exception thrown outside
	 * the inner try blocks ends the load silently, keeping the rows already added.
	 */
	protected void loadContactDetails(String contactId){
		
		try {
			int n = 0;
			Cursor phones = this.getApplicationContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

			// The arrays are sized by the row count, so index n, which advances once per row,
			// stays within range.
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

				// Phone.TYPE codes become label strings, for example "2" the mobile label, "1"
				// home and "3" work; "4" and "5" both give the fax label, and codes that are not
				// listed give the generic number label.
				try{
					String id = phones.getString(phones.getColumnIndexOrThrow(Phone.TYPE));

					if(id.equals("2") && id != null) { 
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.mobile));
						typeOfNumber = false;
					}

					else if(id.equals("1") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.home));
						typeOfNumber = false;
					}

					else if(id.equals("3") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.work));
						typeOfNumber = false;
					}

					else if(id.equals("4") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.fax));
						typeOfNumber = false;
					}

					else if(id.equals("5") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.fax));
						typeOfNumber = false;
					}

					else if(id.equals("6") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.pager));
						typeOfNumber = false;
					}
					else if(id.equals("7") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.other));
						typeOfNumber = false;
					}
					else if(id.equals("8") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.callback));
						typeOfNumber = false;
					}
					else if(id.equals("0") && id != null) {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.custom));
						typeOfNumber = false;
					}
					else {
						detailInstanceMap.put("typeView", ""+ resources.getString(R.string.number));
						typeOfNumber = false;
					}
				}catch(Exception e){
					// A missing TYPE column, or a null TYPE that makes equals throw, lands here
					// and labels the row "Main".
					typeOfNumber = true;
				}

				if(typeOfNumber){
					detailInstanceMap.put("typeView", "Main");
				}

				// Spaces are removed from the number, for example "555 0100" becomes "5550100"; a
				// null number leaves the row without a number entry.
				try {
					detailInstanceMap.put("numberView", dataNumber.replace(" ", ""));
				}catch(Exception e){}

				detailRows.add(detailInstanceMap);

				// A new adapter over the whole detailRows list is set on every pass, so after the
				// last row the list shows all numbers.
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
				// A contactId that is not numeric makes parseInt throw here; the exception is
				// caught and printed, and the cursor is still closed below.
				Uri my_contact_Uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Integer.parseInt(contactId));
				InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(getApplicationContext().getContentResolver(), my_contact_Uri);


				if (photo_stream != null) {
					photoBitmap = BitmapFactory.decodeStream(photo_stream);
					// Only loaded photos are rounded; without a photo the presence background
					// chosen in onCreate remains.
					Bitmap roundedBitmap = roundBitmapCorners(photoBitmap, 8);
					photoView.setImageBitmap(roundedBitmap);
				}
			}catch(Exception e){ e.printStackTrace(); }

			phones.close();
		}catch(Exception e){}
	}

	/**
	 * Order matters here: the window feature must be requested before setContentView, and the
	 * views must be looked up before the presence and list branches use them.
	 */
	@SuppressLint("NewApi")
	@TargetApi(5)
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aa_contact_detail);

		created = true;
		resources = getResources();

		RelativeLayout layout = findViewById(R.id.relative_contact_details);
		prefs = new AppPreferences(getApplicationContext());

		// The saved "Orientation" preference locks the screen, and any value other than
		// "landscape", including the default, means portrait.
		if(prefs.getString("Orientation", "portrait").equals("landscape"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);		
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// On a restore, name and number are cleared and view stays "", so only the header and
		// background are set up.
		if (savedInstanceState == null)
		{
			extras = getIntent().getExtras();
			if (extras == null)
			{
				displayName = null;
			} else {

				view = extras.getString("view");

				// In the "all" view, presence is forced to "no", so the generic user icon is shown
				// instead of a presence badge.
				if(view.equals("all")) {

					displayName = extras.getString("FirstName");
					phoneNumber = extras.getString("Number");
					presence = "no";
				}
				else if(view.equals("pbx")) {

					// PBX extras have "?" characters removed, and spaces are also removed from the
					// numbers, company, email and presence, for example a Work extra of "12 34?"
					// becomes "1234".
					firstName = extras.getString("FirstName"); 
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
			phoneNumber = "";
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

		// "no" shows the user icon, "open" the online badge, and anything else the offline badge;
		// the image is cleared first so the background badge is visible.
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
				// A non-negative id means the number belongs to a stored contact, so that
				// contact's full number list and photo are loaded instead of the single number.
				int contactid = getContactIdByPhone(phoneNumber, this);
				if(contactid >= 0){
					loadContactDetails(Integer.toString(contactid));

				}else{


					// For a number with no matching contact, the name section is shown with the
					// middle and last name fields, which are only filled in the "pbx" view.
					LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_contact_names);
					TextView contactMiddle = (TextView) findViewById(R.id.contact_middle);
					TextView contactLast = (TextView) findViewById(R.id.contact_last);
					TextView textMiddle = (TextView) findViewById(R.id.txt_contact_middle);
					TextView textLast = (TextView) findViewById(R.id.txt_contact_last);

					layout1.setVisibility(View.VISIBLE);
					contactMiddle.setText(middleName);
					contactLast.setText(lastName);

					// The middle and last name rows are hidden whenever presence is not "no"; in
					// this branch presence is always "no", so they stay visible.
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

					// The single row uses the fixed label "Mobile " with the number that was
					// passed in.
					HashMap detailInstanceMap = new HashMap();
					detailInstanceMap.put("typeView", "Mobile ");
					detailInstanceMap.put("numberView", phoneNumber);
					detailRows.add(detailInstanceMap);

					ContactListAdapter adapter = new ContactListAdapter(this, detailRows, R.layout.aa_contact_details_item,
							new String[] { "typeView", "numberView"}, new int[] { R.id.contact_detail_type, R.id.contact_detail_number });	                       
					detailList.setAdapter(adapter);        
				}
			}
			catch(Exception e){}
		}
		else if(view.equals("pbx")) {

			// The PBX view shows the name section, hides the middle and last rows unless presence
			// is "no", and lists only the PBX number.
			LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout_contact_names);
			TextView contactMiddle = (TextView) findViewById(R.id.contact_middle);
			TextView contactLast = (TextView) findViewById(R.id.contact_last);
			TextView textMiddle = (TextView) findViewById(R.id.txt_contact_middle);
			TextView textLast = (TextView) findViewById(R.id.txt_contact_last);

			layout1.setVisibility(View.VISIBLE);
			contactMiddle.setText(middleName);
			contactLast.setText(lastName);

			if (!presence.equals("no")){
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
			detailInstanceMap.put("typeView", "Mobile ");
			detailInstanceMap.put("numberView", pbxNumber);
			detailRows.add(detailInstanceMap);

			ContactListAdapter adapter = new ContactListAdapter(this, detailRows, R.layout.aa_contact_details_item,
					new String[] { "typeView", "numberView"}, new int[] { R.id.contact_detail_type, R.id.contact_detail_number });	                       
			detailList.setAdapter(adapter);  
		}

		// The edit listener gets this activity, so it can reach the fields filled in above.
		editButton.setOnClickListener(new CalllogDetailsEditListener(this));
	}

	@Override
	protected void onResume()
	{   super.onResume();
	
	// Clears callStarted on every resume. created is only ever set to true here.
	callStarted = false;	
	}
}
