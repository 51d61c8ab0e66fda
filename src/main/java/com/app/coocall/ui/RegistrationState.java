/*
 * Shows the SIP registration state of the active account as text and an icon inside a vertical
 * layout, and reacts to that state. loadActiveAccount queries the accounts marked active, picks
 * one, and stores its status in registrationStatus. It then calls setAccount, which turns that
 * status into the shown text, the "reg_status" preference and the dialer's balance text. On a
 * registered status, setAccount hashes the stored password and starts a voicemail task, plus a BLF
 * task after a network change; on a status starting with "Request" it may rewrite the stored
 * registrar while on Wi-Fi. A content observer on the account status URI is registered only while
 * the view is attached to a window.
 */
package com.app.coocall.ui;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.plugins.telephony.CallHandler;
import com.app.coocall.ui.dialpad.Dialerpage;
import com.app.coocall.ui.dialpad.SipProfileListener;
import com.app.coocall.utils.AccountUtils;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.utils.NetworkUtils;
import com.app.coocall.utils.RegistrationStatus;
import com.app.coocall.utils.SipAccountLookup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class RegistrationState extends LinearLayout {

	/**
	 * Projection passed to the active-account query in loadActiveAccount; each returned row is
	 * handed to the SipProfile(Cursor) constructor.
	 */
	private static final String[] ACCOUNT_COLUMNS = {
			"id",
			"acc_id",
			"reg_uri",
			"proxy",
			"transport",
			"display_name",
			"wizard"
	};
	
	/**
	 * Account last passed to setAccount, possibly null; getSelectedAccount returns it when set,
	 * and loadActiveAccount matches rows against it when useSelectedId is false.
	 */
	private SipProfile account = null;
	private Long selectedAccountId = null;
	private boolean preferSavedAccount = true;

	/**
	 * Holds the status of the last cursor row loadActiveAccount read; when the loop falls back to
	 * the first active row it still holds the last row's status. setAccount dereferences it
	 * whenever the account is non-null, so it must be set before such a call.
	 */
	private RegistrationStatus registrationStatus;
	
	private SipProfileListener accountListener = null;

	private final Handler handler = new Handler();
	private RegistrationStateObserver profileObserver = null;
	private boolean useSelectedId = true;
	/**
	 * Filled by setAccount on a registered status: the registrar without its scheme, the trimmed
	 * username and password, and passwordHash as the MD5 hex of the password.
	 */
	String registrar,username,password,passwordHash;
	/**
	 * Field initializers run after the superclass constructor, so getContext() is already set
	 * here; the flattened form of this component is what getSelectedAccount compares against the
	 * call-handler entries.
	 */
	private final ComponentName callHandlerComponent = new ComponentName(getContext(), CallHandler.class);

	public final TextView statusText;
	public final ImageView statusIcon;
	Context context;
	AppPreferences prefs;
	ArrayList inboxMessages;
	public RegistrationState(Context context) {
		this(context, null);
	}

	/**
	 * defStyle is ignored; every constructor ends up in the two-argument form.
	 */
	public RegistrationState(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public RegistrationState(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		prefs=new AppPreferences(getContext());        	     
        // Set language
      		  String lang = prefs.getPreferenceString("CurrentLanguage", "en");
      		  // Applies the saved "CurrentLanguage" (default "en") to the default locale and to
      		  // the resources before inflating, so strings read afterwards resolve in that
      		  // language.
      		  Locale myLocale = new Locale(lang);
      		  Locale.setDefault(myLocale);
      		  android.content.res.Configuration config = new android.content.res.Configuration();
      		  config.locale = myLocale;
      		  this.context.getResources().updateConfiguration(config,this.context.getResources().getDisplayMetrics());
		
		setClickable(false);
		setFocusable(false);
		setBackgroundResource(android.R.color.transparent);
		setOrientation(LinearLayout.VERTICAL);
		setPadding(6, 0, 6, 0);
		setGravity(Gravity.CENTER);

		// Inflates the chooser button layout with this view as parent and attaches it, which is
		// why the text and icon views can be found on this view right after.
		LayoutInflater.from(context).inflate(R.layout.aa_registration_chooser_button, this, true);

		// * Find views
		statusText = (TextView) findViewById(R.id.quickaction_text);
		statusIcon = (ImageView) findViewById(R.id.quickaction_icon);
		statusText.setTextColor(getResources().getColor(R.color.gray));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps a single observer while attached; onDetachedFromWindow clears it so
		// the next attach registers a fresh one. Passing true also reports changes to URIs below
		// ACCOUNT_STATUS_URI.
		if (profileObserver == null) {
			profileObserver = new RegistrationStateObserver(this, handler);
			getContext().getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, profileObserver);
		}

		// Skipped in edit mode so the layout preview does not query the content provider.
		if (! isInEditMode()) {
			loadActiveAccount();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (profileObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(profileObserver);
			profileObserver = null;
		}
	}

	/**
	 * Load the selected sip account.
	 */
	final void loadActiveAccount() {
		// Walks the rows stored as active and keeps the first whose status is also active. With
		// useSelectedId it stops at the first such row when selectedAccountId is null, or at the
		// row with that id; otherwise it stops at the row matching the current account. Example:
		// rows 3 (status inactive), 5 and 7 with selectedAccountId 7 make first 5, then break at 7
		// and choose 7; with selectedAccountId 9 nothing breaks and the fallback picks 5.
		SipProfile acc = null, first = null;

		Cursor profilesCursor = getContext().getContentResolver().query(
				SipProfile.ACCOUNT_URI,
				ACCOUNT_COLUMNS,
				"active=?",
				new String[] {
						"1",
				}, null);

		// A null cursor or zero rows leaves acc null, which setAccount shows as registering or
		// inactive.
		if(profilesCursor != null) {
			try {
				if (profilesCursor.getCount() > 0) {
					if (profilesCursor.moveToFirst()) {
						do {
							acc = new SipProfile(profilesCursor);
							registrationStatus = AccountUtils.getAccountStatus(getContext(), acc.id);
							
							if(registrationStatus.active) {
								if ( first == null ) {
									first = acc;
								}
								if(useSelectedId) {
									if(selectedAccountId == null || selectedAccountId == acc.id) {
										break;
									}
								}else {
									if(account != null && account.id == acc.id) {
										break;
									}
								}
							}
							// No match for this row
							acc = null;
						}while(profilesCursor.moveToNext());
					}
					// Reached with acc null only when the loop never broke; falls back to the
					// first active row, or stays null if none had an active status.
					if(acc == null) {
						acc = first;
					}
				}

			} catch (Exception e) {
				AppLog.error("RegistrationState","Error on looping over sip profiles" ,e);
				// On any error mid-loop the first active row seen so far is used, and the finally
				// block still closes the cursor.
				acc = first;
			} finally {
				profilesCursor.close();
			}
		}
		setAccount(acc);
	}
	
	/**
	 * Return the account set with setAccount. If none is set, return a profile
	 * whose id is resolved from the available call handlers.
	 * @return selected account; an id of -1 is considered as INVALID.
	 */
	public SipProfile getSelectedAccount() {
		// With no account set, builds a placeholder profile whose only filled field is id. When
		// online, it first looks for this app's CallHandler among the handler keys. If that is
		// missing, or when offline, it takes the first map value, skipping one equal to the
		// CallHandler string only when offline. An empty map, or preferSavedAccount false, yields
		// id -1.
		if(account == null) {
			SipProfile acc = new SipProfile();
			if(preferSavedAccount) {
				Map<String, String> accountNums = SipAccountLookup.getCallHandlers(getContext());
				boolean hasNetwork = NetworkUtils.isConnected(getContext());
				if(hasNetwork) {
					Iterator<String> accountIdx = accountNums.keySet().iterator();
					while(accountIdx.hasNext()) {
						String accountKey = accountIdx.next();
						if(accountKey.equalsIgnoreCase(callHandlerComponent.flattenToString())) {
							acc.id = SipAccountLookup.getAccountIdForHandler(getContext(), accountKey);
							return acc;
						}
					}
				}
				for(String accountId : accountNums.values()) {
					if ( accountId.equals(callHandlerComponent.flattenToString()) && !hasNetwork) {
						continue;
					}
					acc.id = SipAccountLookup.getAccountIdForHandler(getContext(), accountId);
					return acc;
				}
			}
			acc.id = -1L;
			return acc;
		}else {
			return account;
		}
	}
	
	/**
	 * Order matters: the base text comes from the account and registrationStatus, and the
	 * registered branch then starts the background tasks. Error statuses overwrite the text, a
	 * missing network overwrites it again, and the final text decides what the dialer balance
	 * shows.
	 */
	public void setAccount(SipProfile account) {
		this.account = account;
		
		// A second preferences object used for the network-change, "ip", "sip" and "isconregister"
		// keys, while prefs takes the "reg_status" writes.
		AppPreferences localPrefs = new AppPreferences(context);
		
		
		if (this.account == null) {
			// Without an account, an online device or the layout preview reads as still
			// registering, and an offline one as inactive.
			if(isInEditMode() || NetworkUtils.isConnected(getContext()) ) {
				statusText.setText(getResources().getString(R.string.acct_registering));
				prefs.setPreferenceString("reg_status",getResources().getString(R.string.acct_registering));
			}else {
				statusText.setText(getResources().getString(R.string.acct_inactive));
				prefs.setPreferenceString("reg_status",getResources().getString(R.string.acct_inactive));
			}
		} else {
			statusText.setText(registrationStatus.statusText);
			prefs.setPreferenceString("reg_status",registrationStatus.statusText);
		}
		// Only an exact match with the registered string resource triggers the credential and task
		// work.
		if (registrationStatus != null && registrationStatus.statusText != null
				&& registrationStatus.statusText.equals
				(getResources().getString(R.string.acct_registered))){
			// Credentials are read from the account with database id 1, whatever account was
			// passed in.
			SipProfile p= SipProfile.getProfileFromDbId(context,1L,DBProvider.ACCOUNT_FULL_PROJECTION);
			registrar=p.regUri;
			username=p.username.trim();
			password=p.password.trim();
			int ix = registrar.indexOf(":");  
			if(ix!=-1)  // keep only the part after the scheme
			{
			    // Example: "sip:host:5060" splits into "sip", "host" and "5060", so the registrar
			    // becomes "host"; anything after a second colon is dropped.
			    registrar=registrar.split(":")[1].trim();
			}
			passwordHash=(password);
			// The tasks receive the MD5 hex of the trimmed password, not the password itself.
			passwordHash=md5Hex(passwordHash);
			new VoicemailListTask(RegistrationState.this,username,passwordHash,registrar).execute(new String[0]);
			
			// The boolean is turned into "true" or "false" before comparing; the flag is cleared
			// before the BLF task starts, so the task runs once per recorded network change.
			String status= localPrefs.getPreferenceBoolean("isNetworkChanged", false) +"";  
      	    if(status.equals("true"))   
      	     {  
      	    	localPrefs.setPreferenceBoolean("isNetworkChanged", false);
      	    	new BlfSubscribeTask(RegistrationState.this,username,passwordHash,registrar,context).execute(new String[0]);
      	     }  
		}
		
		////////FOR UNAUTHORIZED CASE WITH INVALID USERNAME AND PASSWORD//////
		if(registrationStatus!=null)
		{
			
			String status= registrationStatus.statusText;
			
			if(status!=null)
			{
				// These three status texts replace the display with the wrong-credentials message,
				// and "reg_status" gets a fixed English phrase rather than the resource string.
				if(status.equals("Forbidden") || status.equals("Not Found") || status.equals("Unauthorized")){
					statusText.setText(getResources().getString(R.string.acct_wrongusername));
					prefs.setPreferenceString("reg_status","Wrong Username or Password");
				}
			}
			
			// A status starting with "Request" also shows the wrong-credentials text but leaves
			// "reg_status" as set above.
			if(status != null && status.startsWith("Request")){
				statusText.setText(getResources().getString(R.string.acct_wrongusername));
				ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean connect_3g = NetworkUtils.isConnectedOrConnecting(connManager, ConnectivityManager.TYPE_MOBILE);
				boolean connect_wifi = NetworkUtils.isConnectedOrConnecting(connManager, ConnectivityManager.TYPE_WIFI);
				SipProfile p = SipProfile.getProfileFromDbId(context, 1l, DBProvider.ACCOUNT_FULL_PROJECTION);
				String ip=localPrefs.getPreferenceValue("ip");
				String sip =localPrefs.getPreferenceValue("sip");
				if(p!=null && connect_wifi){
					String ipUri,sipUri;
					if(ip.indexOf(":")!=-1){
						ipUri="sip:"+ip;
					}else{
						ipUri="sip:"+ip+":5060";
					}
					if(p.regUri.equalsIgnoreCase(ipUri) && sip.length() > 0){
						if(sip.indexOf(":")==-1){
							sipUri="sip:"+sip+":5060";
						}else{
							sipUri="sip:"+sip;
						}
						p.regUri=sipUri;
						String[] regUriParts=p.regUri.split(":");
						p.accId="<sip:"+Uri.encode(p.username)+"@"+regUriParts[1].trim()+">";
						localPrefs.setPreferenceBoolean("isconregister", true);
						// Sets "isconregister" first, then writes the changed registrar and accId
						// back through the content provider by row id.
						context.getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, p.id),p.getDbContentValues(), null, null);
					}
				}
			}
			
		}
		// No network overrides every status text set above.
		if(!Splash.isNetworkAvailable(getContext())){
			
			statusText.setText(getContext().getString(R.string.acct_Pleasecheckyourinternet_connection));
		}
		// The balance view follows the final text: registered shows the saved "balance", wrong
		// credentials blank it, and any other text keeps "N/A" or clears it.
		if(statusText.getText().toString().equals(getContext().getString(R.string.acct_registered)))
		  Dialerpage.balanceView.setText(prefs.getPreferenceString("balance", ""));
		 else if(statusText.getText().toString().equals(getResources().getString(R.string.acct_wrongusername)))
		 {
		 Dialerpage.balanceView.setText("");
		 }
		else  if(Dialerpage.balanceView!=null)
		{
			   if(Dialerpage.balanceView.getText().toString().equals("N/A"))
			   { 
			     Dialerpage.balanceView.setText("N/A");
			   }
			    else
			    {
			    Dialerpage.balanceView.setText("");
			    }
		}
		//////////////END UNAUTHORIZED///////////////////////////////

		if (this.accountListener != null) {
			// The listener gets the chosen account, possibly null, after all display work is done.
			this.accountListener.onProfileLoaded(this.account);
		}
		
	}
	
	/**
	 * Lowercase hex MD5 digest of the message, or an empty string if MD5 is unavailable.
	 */
	public final static String md5Hex(final String message) {
			// Each digest byte is masked with 0xff to 0..255 and left-padded to two hex digits, so
			// the 16 MD5 bytes give 32 characters. For example, byte -1 becomes "ff" and byte 10
			// becomes "0a". getBytes uses the platform default charset.
			MessageDigest md;
			
			try {
				md = MessageDigest.getInstance("MD5");
				md.update(message.getBytes());
			
			byte[] digest = md.digest();
			StringBuilder output = new StringBuilder();
			for(byte b:digest)
			{
				String val="";
				val=Integer.toHexString(b&0xff);
				while(val.length()<2)
				{
					val="0"+val;
				}
				output.append(val);
			}
			return output.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			return "";
	}
}
