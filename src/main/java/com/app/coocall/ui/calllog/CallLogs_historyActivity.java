/*
 * Shows the call history for one phone number, with a header, a contact photo and call, add and
 * view buttons. onCreate reads the number, the call type filter and the name from the intent
 * extras or saved state. It stores the number in preferences under call_history_number and reads
 * it back. It then picks the view or add button by looking the number up first in
 * PbxContactsDatabase and then in the device contacts. The static contactLookupResult carries the
 * lookup outcome from lookupContactName back to onCreate. onResume rereads the stored number and
 * rebuilds the list through loadHistory, which maps CallLogDao rows into a HistoryAdapter.
 */
package com.app.coocall.ui.calllog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.CallLogDao;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.RegistrationState;
import com.app.coocall.utils.AppPreferences;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class CallLogs_historyActivity extends Activity {
	private AppPreferences historyPrefs;
	ImageView contactImage;
	
	Button callButton;
	Button addButton;
	Button viewButton;
	TextView headerText;
	PbxContactsDatabase dbHelper;
	ArrayList storedRows;
	Bundle intentExtras;
	ListView historyList;
	private SipProfile sipProfile;
	AppPreferences prefs;
	String phoneNumber;
	int[] tabBackgrounds = { R.drawable.contact_tabb_dark_bg, R.drawable.contact_tabb_light_bg };
	CallLogDao callLogDao;
	ArrayList adapterRows = new ArrayList();
	ArrayList pendingRows;
	Resources resources;
	public static boolean reloadPending = false;
	/**
	 * Static, so it outlives one instance; when the activity is recreated from saved state,
	 * onCreate leaves the previous value in place.
	 */
	static String contactName;
	public static boolean isLoaded = false;
	public static boolean isSyncing = false;
	String contactInfo;
	/**
	 * Read from STRING_CALLTYPE in the extras or saved state; null when the intent carries no
	 * extras.
	 */
	String callType;
	RegistrationState accountSelector;
	/**
	 * Static marker of the last contact lookup: "00" after a name was found by getNameByNumber or
	 * lookupContactName, "0" after lookupContactName found none; onCreate picks the view or add
	 * button from it.
	 */
	static String contactLookupResult = "";

	/*
	 * This clips the bitmap into a circle of the given size
	 */
	public static Bitmap toCircleBitmap(Bitmap bitmap, int radius) {

		// The output is a radius by radius square, so radius here is the side length: radius 100
		// gives a 100x100 bitmap clipped to a circle of radius 50 centred at 49.5, 49.5. The whole
		// source is scaled into that square whatever its aspect ratio, and if drawing throws, the
		// still transparent bitmap is returned.
		Bitmap output = Bitmap.createBitmap(radius, radius,
				Bitmap.Config.ARGB_8888);

		try {
			Canvas canvas = new Canvas(output);

			Path path = new Path();
			path.addCircle((float) (radius - 1) / 2,
					(float) (radius - 1) / 2,
					(Math.min(((float) radius), ((float) radius)) / 2),
					Path.Direction.CCW);

			canvas.clipPath(path);
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()), new Rect(0, 0, radius, radius), null);
		} catch (Exception e) {
		}
		return output;
	}

	/**
	 * Splits the duration into whole sixties and a remainder for the callDetailsDurationFormat
	 * string: 125 gives min 2 and res 5, while 45 skips the branch and gives 0 and 45.
	 */
	private String formatDuration(long duration) {
		long res = duration;
		long min = 0;

		if (res >= 60) {
			min = res / 60;
			res = res - (min * 60);
		}

		return this.getApplicationContext().getString(
				R.string.callDetailsDurationFormat, min, res);
	}

	/**
	 * Formats in the default locale, which onCreate sets from CurrentLanguage, and in the device
	 * time zone; a new formatter is built on each call.
	 */
	public static String formatDate(long timeInMills, String dateFormat) {
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMills);
		return formatter.format(calendar.getTime());
	}

	public static String lookupContactName(String phone_no, Context context) {
		// Starts with the Contacts filter URI and a "name" column, then switches to PhoneLookup's
		// URI and DISPLAY_NAME when reflection finds that class; any reflection failure keeps the
		// first pair.
		Uri lookupUri = ContactsContract.Contacts.CONTENT_FILTER_URI;
		String[] projection_older = { "name" };
		String[] projection = projection_older;

		try {
			@SuppressWarnings("unchecked")
			Class phoneLookup = Class
					.forName("android.provider.ContactsContract$PhoneLookup");
			try {
				// CONTENT_FILTER_URI is a static field, so Field.get ignores the object passed to
				// it.
				lookupUri = (Uri) (phoneLookup.getField("CONTENT_FILTER_URI"))
						.get(lookupUri);
				projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}

		// The number is encoded before it is appended as a path segment, so characters such as +
		// or # stay part of the number.
		Uri uri = Uri.withAppendedPath(lookupUri, Uri.encode(phone_no));
		Cursor cursor = context.getContentResolver().query(uri, projection,
				null, null, null);

		// Falls back to the number itself when no contact matches
		String callerName = phone_no;

		// Only the first matching row is used; its single projected column is the name.
		if (cursor.moveToFirst()) {
			callerName = cursor.getString(0);
			contactLookupResult = "00";
		} else {
			contactLookupResult = "0";
		}

		cursor.close();

		return callerName;
	}

	/*
	 * This method rounds the corners of the given bitmap using the given
	 * (radius) for the roundedness of the corner
	 */

	public static Bitmap toRoundedBitmap(Bitmap bitmap, int radius) {

		// create a bitmap for the background

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		// create a canvas in which to draw on the output image

		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// radius is the corner radius in pixels; the output keeps the source's width and height.
		final float roundPx = radius;
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0); // base on transparent

		// draw the round background

		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// With SRC_IN the source pixels are kept only where the grey rounded rectangle was drawn,
		// so the grey serves purely as the mask for the corners.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// draws the given bitmap on the newly created bitmap

		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;

	}

	private void loadHistory(String phoneNumber) {
		HashMap map;
		// Both lists are cleared first, so each call from onResume rebuilds the rows instead of
		// appending to them.
		adapterRows.clear();
		pendingRows.clear();
		callLogDao.open();
		// Each row is a list of strings read by position: 1 is the number, 2 the timestamp in
		// milliseconds, 3 the duration and 4 the call type.
		ArrayList<ArrayList<String>> recordWithOutSerach = callLogDao
				.getCallLogs(phoneNumber);
		for (int counterOfRecord = 0; counterOfRecord < recordWithOutSerach
				.size(); counterOfRecord++) {
			ArrayList<String> recordListWithOutSerach = recordWithOutSerach
					.get(counterOfRecord);

			map = new HashMap();
			// Rows whose number is not exactly equal to phoneNumber are dropped, so the same line
			// written in another format does not match.
			if (recordListWithOutSerach.get(1).toString().equals(phoneNumber)) {
				String callType = recordListWithOutSerach.get(4).toString(); // for
				// call type
				String number = recordListWithOutSerach.get(1).toString(); // for
				// number
				String callTimestamp = recordListWithOutSerach.get(2)
						.toString(); // for
				// date
				String callDuration = recordListWithOutSerach.get(3)
						.toString(); // for
				// duration

				String strTimeDate = formatDate(Long.parseLong(callTimestamp),
						"dd/MM/yyyy hh:mm:ss aa");
				String duration = formatDuration(Long.parseLong(callDuration));

				map.put("nameView", number);
				map.put("dateView", "" + strTimeDate);
				map.put("smsView", duration);
				map.put("numberView", recordListWithOutSerach.get(1)
						.toString());

				// Type codes 1, 2 and 3 pick the incoming, outgoing and missed icons; any other
				// code falls back to the sipok icon. Icon ids are stored as strings, like the
				// other values.
				if (callType.equals("1")) {
					map.put("typeView", Integer.toString(R.drawable.call_incoming));
				} else if (callType.equals("2")) {
					map.put("typeView", Integer.toString(R.drawable.call_outgoing));
				} else if (callType.equals("3")) {
					map.put("typeView", Integer.toString(R.drawable.call_missed));
				} else {
					map.put("typeView", Integer.toString(R.drawable.sipok));
				}

				// The field callType (the filter from the intent) is not the local callType (this
				// row's type). "Missed" keeps only type "3"; any other filter, or none, keeps every row.
				if (!"Missed".equals(CallLogs_historyActivity.this.callType)) {
					adapterRows.add(map);
				} else {
					if ((CallLogs_historyActivity.this.callType.equals("Missed")) && (callType.equals("3")) ) {
						adapterRows.add(map);
					}
				}
			}
		}

		// Keys and view ids pair by position, so nameView and numberView both show the number and
		// smsView fills textView_duration.
		String[] from = { "nameView", "dateView", "smsView", "numberView","typeView" };
		int[] to = { R.id.textView_remote, R.id.textView_date,
				R.id.textView_duration, R.id.textView_remote_number,
				R.id.image_calltype };
		// A new adapter is set on every load and replaces the previous one.
		HistoryAdapter adapter = new HistoryAdapter(CallLogs_historyActivity.this, CallLogs_historyActivity.this,
				adapterRows, R.layout.aa_calllog__item, from, to);
		historyList.setAdapter(adapter);

		callLogDao.close();
	}

	/**
	 * Resolves the number to a contact _ID through PhoneLookup, then opens that contact's photo
	 * stream and decodes it. Returns null when no contact matches, when the contact has no photo,
	 * or when any step throws.
	 */
	public Bitmap loadContactPhoto(String phoneNumber) {

		Uri photoUri = Uri
				.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		try {
			ContentResolver cr = getContentResolver();
			Cursor contact = cr
					.query(photoUri,
							new String[] { android.provider.BaseColumns._ID },
							null, null, null);

			if (!contact.moveToFirst()) {
				return null;
			}
			long userId = contact.getLong(contact
					.getColumnIndex(android.provider.BaseColumns._ID));
			Uri person = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, userId);
			System.out.println("photoUri" + person);
			if (person == null)
				return null;
			InputStream input = ContactsContract.Contacts
					.openContactPhotoInputStream(cr, person);

			if (input != null)
				return BitmapFactory.decodeStream(input);

		} catch (Exception e) {
			// Do Nothing
		}

		return null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = new AppPreferences(
				this);
		historyPrefs = new AppPreferences(
				this);
		// Applies the CurrentLanguage preference, default en, to the default locale and the
		// resources before setContentView, so the inflated layout uses that language.
		String language = prefs.getString("CurrentLanguage", "en");
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext()
				.getResources()
				.updateConfiguration(
						config,
						getBaseContext().getResources()
								.getDisplayMetrics());
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calllog_detail_notes);	
		resources = getResources();
		dbHelper = new PbxContactsDatabase(CallLogs_historyActivity.this);
		// On recreation only the number and the filter are read back; contactName keeps whatever
		// the static already held.
		if (savedInstanceState == null) {
			intentExtras = getIntent().getExtras();
			if (intentExtras == null) {
				phoneNumber = null;
				callType = null;
				CallLogs_historyActivity.contactName = null;
			} else {
				phoneNumber = intentExtras.getString("STRING_NUMBER");
				callType = intentExtras.getString("STRING_CALLTYPE");
				CallLogs_historyActivity.contactName = intentExtras
						.getString("STRING_NAME");
			}
		} else {
			phoneNumber = (String) savedInstanceState
					.getSerializable("STRING_NUMBER");
			callType = (String) savedInstanceState
					.getSerializable("STRING_CALLTYPE");
		}
		dbHelper.open();
		storedRows = dbHelper.getAll();
		dbHelper.close();
		sipProfile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_PROJECTION);
		// Only the exact value landscape locks landscape; any other or missing value locks
		// portrait.
		if (prefs.getString("Orientation", "portrait").equals(
				"landscape")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		accountSelector = (RegistrationState) findViewById(R.id.call_choose_account);
		accountSelector.setVisibility(View.GONE);
		accountSelector
				.statusIcon
				.setBackgroundResource(
						R.drawable.ic_launcher);
		accountSelector.statusIcon.setVisibility(View.VISIBLE);
		isLoaded = true;

		callLogDao = new CallLogDao(CallLogs_historyActivity.this);

		pendingRows = new ArrayList();

		// Remember the number so the history can be reloaded on resume
		if(phoneNumber != null && !phoneNumber.equals("null"))
		{
			historyPrefs
			.putString("call_history_number", phoneNumber);
		}
		 // Reading the value back means an intent with no usable number (null or the text null)
		 // reuses the last stored number; if none was ever stored, phoneNumber becomes the text
		 // null.
		 phoneNumber = historyPrefs
			.getString("call_history_number",
					"null");
		dbHelper.open();
		// A non-blank name from PbxContactsDatabase counts as found without querying the device
		// contacts; otherwise lookupContactName sets contactLookupResult and falls back to the
		// number.
		this.contactInfo = dbHelper.getNameByNumber(phoneNumber);
		dbHelper.close();

		if (this.contactInfo.trim().length() > 0) {
			CallLogs_historyActivity.contactLookupResult = "00";
		} else {
			this.contactInfo = lookupContactName(phoneNumber,
					this.getApplicationContext());
		}

	
		headerText = (TextView) findViewById(R.id.call_detail_num_head);
		// Shows the static contactName, not contactInfo; string concatenation turns a null name
		// into the text null.
		headerText.setText("" + CallLogs_historyActivity.contactName);
		callButton = (Button) findViewById(R.id.btn_contact_detail_call);
		addButton = (Button) findViewById(R.id.btn_contact_detail_add);
		viewButton = (Button) findViewById(R.id.btn_contact_detail_view);
		
		contactImage= (ImageView) findViewById(R.id.iv_conatct_detail_image);
		historyList = (ListView) findViewById(R.id.list_callloghistory);
		historyList.setVerticalFadingEdgeEnabled(true);

		// Only "00" shows the view button and the photo; "0" or any other value shows the add
		// button.
		if (CallLogs_historyActivity.contactLookupResult != null) {
			if (CallLogs_historyActivity.contactLookupResult.equals("00")) {
				// When contact name found hide add button and show view button
				addButton.setVisibility(View.GONE);
				viewButton.setVisibility(View.VISIBLE);
				// Try to set the contact image
				try {
					if(loadContactPhoto(phoneNumber)!=null)
					{
						// Rounded with 8-pixel corners; loadContactPhoto runs a second time here
						// to get the bitmap.
						Bitmap img = toRoundedBitmap(loadContactPhoto(phoneNumber), 8);
						
						contactImage.setImageBitmap(img);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (CallLogs_historyActivity.contactLookupResult.equals("0")) {
				// When contact name not found show add button and hide view button
				addButton.setVisibility(View.VISIBLE);
				viewButton.setVisibility(View.GONE);
			} else {
				addButton.setVisibility(View.VISIBLE);
				viewButton.setVisibility(View.GONE);
			}
		}
		viewButton.setOnClickListener(new HistoryContactListener(
				this));
		callButton.setOnClickListener(new HistoryDialListener(
				this));
		addButton.setOnClickListener(new HistoryAddContactListener(
				this));

	}

	@Override
	public void onResume() {
		super.onResume();
		CallLogs_historyActivity.reloadPending = false;
		// Reads the stored number instead of the field, so the list follows whatever onCreate last
		// saved under call_history_number.
		phoneNumber = new AppPreferences(getApplicationContext()).getString("call_history_number", "null");
		loadHistory(phoneNumber);		
	}

}
