package com.app.coocall.ui.contacts;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.pm.ActivityInfo;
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
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.utils.AppPreferences;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows one contact's numbers. In "all" mode, device phone rows are loaded by contact id. In "pbx"
 * mode, the name parts and a single number come from the intent extras.
 */
@SuppressLint("NewApi") 
@TargetApi(5)
public class ScreenInCallPBXalert extends Activity 
{
	String contactId,firstName,middleName,lastName,number,workNumber,starred,viewMode,addCallType;
	String homeNumber,company,email,presence;
	public static boolean callStarted=false,isActive=false;
	String callId="-1",callType,contactName,cursorName,dataNumber,lookupKey;
	SipProfile sipProfile;
	ImageView photoView,editButton;
	TextView nameView;
	AppPreferences prefs;
	ListView detailList;
	Bitmap photo=null;
	ArrayList<HashMap<String, String>> details=new ArrayList<HashMap<String,String>>();
	Bundle extras;
	LinearLayout topLayout;
	/**
	 * Static, so shared across instances. They are reallocated only when a contact has more than
	 * one number. With a single number, they keep the arrays from the previous contact.
	 */
	private static String[] numbers;
	private static String[] lookupKeys;
	
	private final AdapterView.OnItemClickListener itemClickListener=new PbxDetailClickListener(this);
	//Loads the numbers and the photo of the contact with the given ID
    
	protected void loadDetails(String contactId)
	{
		//Instance of the get content resolver
		Cursor numberCursor=getApplicationContext().
				                    getContentResolver()
				                    .query(Phone.CONTENT_URI, null,Phone.CONTACT_ID +" = ?",
				                    new String[]{contactId},null);
		// cnt indexes numbers and lookupKeys. It advances only when those arrays were sized, which
		// means more than one row.
		int cnt=0;
		//Sizes the number arrays when the contact has more than one number
		if(numberCursor.getCount()>1)
		{
			numbers=new String[numberCursor.getCount()];
			lookupKeys=new String[numberCursor.getCount()];
		}
		while(numberCursor.moveToNext())
		{
			dataNumber=numberCursor.getString(numberCursor.getColumnIndex(Phone.NUMBER));
			lookupKey=numberCursor.getString(numberCursor.getColumnIndex(Phone.LOOKUP_KEY));
			cursorName=numberCursor.getString(numberCursor.getColumnIndex(Phone.DISPLAY_NAME));
			starred=numberCursor.getString(numberCursor.getColumnIndex(Phone.STARRED));
			// Type codes 0 to 8 get fixed English labels. Any other code gets no typeView entry,
			// but the number is still added.
			String typeCode=numberCursor.getString(numberCursor.getColumnIndex(Phone.TYPE));
			HashMap<String, String> map=new HashMap<String, String>();
			//Label for the phone type code
			if(typeCode.equals("2"))
			{
				map.put("typeView","Mobile");
			}
			else if(typeCode.equals("1"))
			{
				map.put("typeView","Home");
			}
			else if(typeCode.equals("3"))
			{
				map.put("typeView","Work");
			}
			else if(typeCode.equals("4"))
			{
				map.put("typeView","Work Fax");
			}
			else if(typeCode.equals("5"))
			{
				map.put("typeView","Home Fax");
			}
			else if(typeCode.equals("6"))
			{
				map.put("typeView","Pager");
			}
			else if(typeCode.equals("7"))
			{
				map.put("typeView","Other");
			}
			else if(typeCode.equals("8"))
			{
				map.put("typeView","Callback");
			}
			else if(typeCode.equals("0"))
			{
				map.put("typeView","Custom");
			}
			map.put("numberView",dataNumber);
			// details is not cleared here, so rows are added to whatever it already holds.
			details.add(map);
			//Refresh the adapter with the details read so far
			ContactListAdapter adapter=new ContactListAdapter(this, details,
					R.layout.aa_contact_details_item, new String[]
					{"typeView","numberView"}, new int[]
					{R.id.contact_detail_type,R.id.contact_detail_number});
			// A new adapter is set for every row, so the list shows all rows read so far after
			// each pass.
			detailList.setAdapter(adapter);
		
			if(numberCursor.getCount()>1)
			{
				numbers[cnt]=dataNumber;
				lookupKeys[cnt]=lookupKey;
				cnt++;
			}
		}
		// A contactId that does not parse as an int is caught and logged, and so is any other
		// failure. In that case, or when there is no photo stream, the photo view stays unchanged.
		try
		{
			// load the contact photo
			Uri photoUri=ContentUris.withAppendedId(ContactsContract.
					                       Contacts.CONTENT_URI,Integer.parseInt(contactId));
			InputStream is=ContactsContract.Contacts.openContactPhotoInputStream(
				getApplicationContext().getContentResolver(), photoUri);
			//set the photo on imageview
			if(is!=null)
			{
				photo=BitmapFactory.decodeStream(is);
				photoView.setImageBitmap(photo);
			}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		numberCursor.close();//closing the numberCursor
	}
	@SuppressLint("NewApi") 
	@TargetApi(5)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aa_contact_detail);
		//get the call type and contact name from the extras
		if(savedInstanceState==null)
		{
			extras=getIntent().getExtras();
			if(extras==null)
			{
				//Put the contact name null for the null extras
				contactName=null;
			}
			else
			{
				//Get the type value and contact id value from the extras
				viewMode=extras.getString("view");
				addCallType=extras.getString("type_Add_call");
				if("all".equals(viewMode))
				{
					contactName=extras.getString("contact_name");
					contactId=extras.getString("contact_id");
				}
				else if("pbx".equals(viewMode))
				{
					//Stores the values names of the first middle last number etc... from the extras    
					firstName=extras.getString("FirstName");
					// In "pbx" mode, "?" characters are removed from every field except FirstName
					// and Number. FirstName alone becomes the shown name.
					middleName=extras.getString("MiddleName").replace("?","");
					lastName=extras.getString("LastName").replace("?","");
					number=extras.getString("Number");
					workNumber=extras.getString("Work").replace("?","");
					homeNumber=extras.getString("Home").replace("?","");
					company=extras.getString("Company").replace("?","");
					email=extras.getString("Email").replace("?","");
					presence=extras.getString("Presence").replace("?","");
					contactName=firstName;
				}
				callType=extras.getString("call_type");
				//Based on the call type get the extra call id 
				if("Transfer".equals(callType))
				{
					// The call id is read only for "Transfer". Otherwise callId stays "-1".
					callId=extras.getString("callid");
				}
			}
		}
		else
		{
			contactName="";
			contactId="";
		}
		isActive=true;
		RelativeLayout mainLayout=(RelativeLayout) findViewById(R.id.relative_contact_details);
		// Get the resource layout the layout top and photo view
		topLayout=(LinearLayout) findViewById(R.id.ll_contact_details_top);
		photoView=(ImageView) findViewById(R.id.contact_photo);
		nameView=(TextView) findViewById(R.id.contact_name);
		editButton=(ImageView) findViewById(R.id.iv_contact_edit);
		detailList=(ListView) findViewById(R.id.list_contactdetails);
		sipProfile=SipProfile.getProfileFromDbId(getApplicationContext(), 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		prefs=new AppPreferences(getApplicationContext());
		//orientation from the prefs
		String orientation=prefs.getString("Orientation", "portrait");
		if(orientation.equals("landscape"))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mainLayout.setBackgroundResource(android.R.color.white);
		topLayout.setBackgroundResource(R.drawable.lcd_bg);
		nameView.setTextColor(getResources().getColor(android.R.color.black));
		nameView.setText(contactName);
	
		//get the click listener based on the adapter
		detailList.setOnItemClickListener(itemClickListener);
		
		if("all".equals(viewMode))
		{
			// load the contactId from the allcontacts
			loadDetails(contactId);
		}
		else if("pbx".equals(viewMode))
		{
			//Based the pbx view get the contact fields to add the value to the details
			LinearLayout namesLayout=(LinearLayout)findViewById(R.id.layout_contact_names);
			TextView middleView=(TextView)findViewById(R.id.contact_middle);
			TextView lastView=(TextView)findViewById(R.id.contact_last);
			ImageView presenceView=(ImageView)findViewById(R.id.contact_photo);
			namesLayout.setVisibility(View.GONE);
			middleView.setText(middleName);
			lastView.setText(lastName);
			//based on the value get the presence field 
			if(presence.equals("no"))
			{
				presenceView.setBackgroundResource(R.drawable.user_icon);
			}
			else if(presence.equals("open"))
			{
				presenceView.setBackgroundResource(R.drawable.chat_online);
			}
			else
			{
				presenceView.setBackgroundResource(R.drawable.chat_offline);
			}
			// Stores the value to the map
			HashMap<String, String> map=new HashMap<String, String>();
			// In "pbx" mode there is always exactly one row, labelled "Cell Phone", holding the
			// Number extra.
			map.put("typeView","Cell Phone");
			map.put("numberView", number);
			details.add(map);
			ContactListAdapter adapter=new ContactListAdapter(this, details,
					R.layout.aa_contact_details_item, new String[]
					{"typeView","numberView"}, new int[]
					{R.id.contact_detail_type,R.id.contact_detail_number});
			detailList.setAdapter(adapter);
		}
		editButton.setOnClickListener(new EditContactClickListener(this));
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		callStarted=false;
	}
}
