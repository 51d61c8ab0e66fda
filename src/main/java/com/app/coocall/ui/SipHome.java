/*
 * Hosts the four-tab home screen (call logs, dialer, contacts, more) and ties its life cycle to
 * the SIP service. onCreate applies the saved language, configures the image loader, locks the
 * orientation, builds the tabs and registers call status and call error receivers. Each onResume
 * reapplies the language, binds the service and starts or restarts the SIP stack. Menu and
 * back-key exits pass through custom dialogs, and the menu's no-confirmation path calls disconnect
 * directly. The "totalCalls" preference decides whether these actions run or a disconnect-first
 * warning appears.
 */
package com.app.coocall.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.app.coocall.R;
import com.app.coocall.api.ISipService;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.calllog.CallLogsActivity;
import com.app.coocall.ui.contacts.FavListFragment;
import com.app.coocall.ui.dialpad.Dialerpage;
import com.app.coocall.ui.more.MoreListFragment;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Public static fields expose the service binder, tab host, flags and splash mode through the
 * class; instance points at the most recently constructed activity.
 */
@SuppressWarnings("deprecation")
public class SipHome extends TabActivity {

	/**
	 * Checked for null before each use here, since binding completes asynchronously after
	 * bindService.
	 */
	public static ISipService sipService;
	AppPreferences prefs;
	public static TabHost tabHost;
	public static boolean settingsOpened;
	public static boolean forceExit;
	public static boolean wasConnected = false;
	public static String appVersion;
	public static int splashMode;
	private static SipHome instance;
	TextView callCountText;
	SipProfile defaultAccount;
	SipCallSession incomingCall;
	PackageInfo packageInfo;
	Resources resources;
	ImageLoader imageLoader;
	TabWidget tabWidget;

	/**
	 * Builds a tab indicator from tab_custom with the title text and the selector drawable as the
	 * title's background; setBackground exists only from API 16, so older versions use
	 * setBackgroundDrawable.
	 */
	@SuppressLint("NewApi")
	private static View createTabView(final Context context, final String text, final Drawable img) {
		View view = LayoutInflater.from(context).inflate(R.layout.tab_custom, null, false);
		TextView tv = (TextView) view.findViewById(R.id.tabTitleText);
		tv.setText(text);
		if(Build.VERSION.SDK_INT<16)
			tv.setBackgroundDrawable(img);
		else
			tv.setBackground(img);
		tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		return view;
	}

	/**
	 * Each construction replaces the static instance, so getInstance returns the latest
	 * constructed activity.
	 */
	public SipHome() {
		instance = this;
	}

	public static SipHome getInstance() {
		return instance;
	}

	/**
	 * One dialog layout serves both the call-in-progress warning and the exit question; the
	 * message is also handed to the yes listener.
	 */
	private void showConfirmDialog(String str) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		TextView msgLabel = (TextView) dialog.findViewById(R.id.tv_alert_title);
		Button yesBtn = (Button) dialog.findViewById(R.id.btn_alert_ok);
		Button noBtn = (Button) dialog.findViewById(R.id.btn_alert_cancel);
		msgLabel.setText(str);
		yesBtn.setOnClickListener(new ConfirmLogoutListener(SipHome.this, dialog, str));
		noBtn.setOnClickListener(new DismissDialogListener(SipHome.this, dialog));
		dialog.show();
	}

	// ////////////////// Services management/////////////////////////

	void disconnect(boolean goPrefs){
		// Sends command 1 to the bound service if there is one, then broadcasts the
		// outgoing-unregister action naming this activity. Finally it starts DisconnectThread with
		// goPrefs. A RemoteException is only printed, so the broadcast and thread still run.
		AppLog.info("SIP_HOME", "True disconnection...");
		try{
			if(sipService != null) {
				sipService.sendCommand(1, 0);
			}
		}catch (RemoteException ex) {
			ex.printStackTrace();
		}
		Intent localIntent = new Intent("com.app.coocall.service.ACTION_OUTGOING_UNREGISTER");
		localIntent.putExtra("outgoing_activity", new ComponentName(this, SipHome.class));
		sendBroadcast(localIntent);
		new Thread(new DisconnectThread(this,goPrefs)).start();
	}

	/**
	 * Created with the activity; the same instance is bound in onResume and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new SipServiceConnection(this);

	/**
	 * Starts SIP on a separate thread named "StartSip" rather than on the main thread.
	 */
	private void startSip() {
		new SipStartThread(this,"StartSip").start();
	}

	/**
	 * The flag is written before it is acted on, so defaults are reset only on the very first
	 * call: that call reads false, stores true and resets, and later calls skip the reset.
	 */
	final void checkFirstSetup() {
		boolean firstSetup = !prefs.getPreferenceBoolean("has_already_setup", false);
		prefs.setPreferenceBoolean("has_already_setup", true);
		if (firstSetup) {
			prefs.resetAllDefaultValues();
		}
	}

	/**
	 * Locks the activity to the device's natural orientation, records it in the "Orientation"
	 * preference and returns it.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public int updateOrientation() {
		// SENSOR ROTATION
		int orientation = Configuration.ORIENTATION_LANDSCAPE;
		WindowManager windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
		Configuration config = getResources().getConfiguration();
		int rotation = windowManager.getDefaultDisplay().getRotation();
		// Rotation 0 or 180 with a landscape configuration, or 90 or 270 with a portrait one,
		// means the natural orientation is landscape. A phone held upright at rotation 0 reports
		// portrait and is locked to portrait.
		if ((((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)) && (config.orientation == Configuration.ORIENTATION_LANDSCAPE))
				|| (((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)) && (config.orientation == Configuration.ORIENTATION_PORTRAIT))) {
			System.out.println("Is Tablet O :: landscape");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			orientation = Configuration.ORIENTATION_LANDSCAPE;
			prefs.setPreferenceString("Orientation", "landscape");
		} else {
			System.out.println("Is Tablet O :: Portrait");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			orientation = Configuration.ORIENTATION_PORTRAIT;
			prefs.setPreferenceString("Orientation", "portrait");
		}
		return orientation;
	}


	// ///////////////////Options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 2 (settings) and 4 (exit) are the ones onOptionsItemSelected switches on.
		menu.add(0, 2, 0, resources.getString(R.string.setting))
		.setIcon(R.drawable.ic_menu_account_list);

		menu.add(0, 4, 0, resources.getString(R.string.exit))
		.setIcon(R.drawable.ic_lock_power_off);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Reads and discards one byte of the private "abc.txt" file; a missing file or read error
		// only prints a line.
		try {
			FileInputStream fis = openFileInput("abc.txt");
			fis.read();
			fis.close();
		} catch (Exception e) {
			System.out.println("exception in siphome file");
		}
		int totalCalls = 0;

		// A missing or non-numeric "totalCalls" leaves totalCalls at 0, which counts as no active
		// call.
		try {
			totalCalls = Integer.parseInt(prefs.getPreferenceString("totalCalls", "0"));
		} catch (Exception e) {
		}

		// Menu actions run only when totalCalls is 0 or -1; any other count shows the
		// disconnect-first warning. Example: "2" gives the warning, while "-1" opens settings or
		// exit.
		if (totalCalls == 0 || totalCalls == -1) {
			switch (item.getItemId()) {
			case 2: {
				// settingsOpened is raised before UserInfoActivity is started with request code 1.
				settingsOpened = true;
				Intent prefsIntent = new Intent(getBaseContext(), UserInfoActivity.class);
				startActivityForResult(prefsIntent, 1);
				return true;
			}
			case 4: {
				AppLog.info("SIP_HOME", "CLOSE");
				// With confirmation on, QuitClickListener handles yes and CancelDialogListener
				// handles no; otherwise disconnect(true) runs at once.
				boolean confirmQuit = prefs.shouldConfirmQuit();
				if (confirmQuit) {
					final Dialog dialog = new Dialog(this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog);
					Button yesBtn = (Button) dialog
							.findViewById(R.id.btn_alert_ok);
					Button noBtn = (Button) dialog
							.findViewById(R.id.btn_alert_cancel);
					yesBtn.setOnClickListener(new QuitClickListener(
							SipHome.this));
					noBtn.setOnClickListener(new CancelDialogListener(
							SipHome.this, dialog));
					dialog.show();
				} else {
					ArrayList<String> disabledAccounts = prefs.getAccountsToRestart();
					// The toast listing accounts to restart appears only when there are any; the
					// disconnect happens either way.
					if (disabledAccounts.size() > 0) {
						Toast.makeText(
								this,
								getString(R.string.disconnect_and_will_restart,
										TextUtils.join(", ", disabledAccounts)),
										Toast.LENGTH_LONG).show();
					}
					disconnect(true);
				}
				return true;
			}

			}
		} else {
			showConfirmDialog("" + resources.getString(R.string.pleasedissconectcallfirst));
		}

		// Reached for unknown item ids and after the warning dialog, leaving them to the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

	// ///////////////////Broadcast management

	private BroadcastReceiver callErrorReceiver = new ErrorToastReceiver(this);
	/**
	 * Both receivers hold this activity and are registered in onCreate for the call status and
	 * call error actions.
	 */
	BroadcastReceiver callStatusReceiver=new CallStatusReceiver(this);


	// LIFE CYCLE MANAGEMENT
	@Override
	public void onBackPressed() {
		// Back does not close the activity here: more than zero counted calls give the warning,
		// and anything else gives the exit question. A count of -1 or an unreadable value also
		// gives the exit question.
		int totalCalls = 0;
		// Same one-byte read of "abc.txt" as in the options menu; its result is not used.
		try {
			FileInputStream fis = openFileInput("abc.txt");
			fis.read();
			fis.close();
		} catch (Exception e) {
			System.out.println("exception in siphome file");
		}

	
		try {
			totalCalls = Integer.parseInt(prefs.getPreferenceString("totalCalls", "0"));
		} catch (Exception e) {
		}

		if (totalCalls > 0) {
			showConfirmDialog("" + resources.getString(R.string.pleasedissconectcallfirst));
		} else {
			showConfirmDialog(resources.getString(R.string.doyoureallywanttoexit));
		}

	}

	boolean pendingSetup = false;

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLog.debug("config:", "configuration changed");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs must exist first because the language, orientation and tab code all read it.
		prefs=new AppPreferences(SipHome.this);
		
		
		// Set language
		  String lang = prefs.getPreferenceString("CurrentLanguage", "en");
		  // The locale is applied before setContentView, so the inflated layout and tab titles use
		  // the saved language.
		  Locale myLocale = new Locale(lang);
		  Locale.setDefault(myLocale);
		  android.content.res.Configuration config = new android.content.res.Configuration();
		  config.locale = myLocale;
		  getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		
		setContentView(R.layout.aa_home_tab);

		settingsOpened = false;
		resources = getResources();
		AppLog.debug("config:", "Language: "+lang);
		imageLoader = ImageLoader.getInstance();

		// Image loader defaults are memory and disk caching, exact scaling and a 500 ms fade-in.
		// The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes with MD5-derived file
		// names.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(500))
		.build();

		ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(defaultOptions)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(100 * 1024 * 1024).build();

		imageLoader.init(loaderConfig);

		updateOrientation();

		// The account with database id 1 is loaded once here; onResume reads its id to decide how
		// to start SIP.
		defaultAccount = SipProfile.getProfileFromDbId(this, 1l, DBProvider.ACCOUNT_FULL_PROJECTION);

		splashMode = Splash.serverStatus;
		// If the package info cannot be read, appVersion falls back to "1.0.0".
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			appVersion = packageInfo.versionName;
		} catch (Exception e) {
			appVersion = "1.0.0";
		}
		callCountText = (TextView) findViewById(R.id.text_tab);
		prefs.setPreferenceBoolean("support_multiple_calls", true);
		tabWidget = getTabWidget();
		tabHost = getTabHost();
		tabHost.setBackgroundResource(android.R.color.white);
		Intent intent; // Reusable Intent for each tab
		TabHost.TabSpec spec; //
		Drawable img;
		// Tabs are added as call logs, dialer, contacts and more, so their indexes are 0 to 3 in
		// that order regardless of the tag names; index 1 is the dialer.
		intent = new Intent().setClass(this, CallLogsActivity.class);
		img = getResources().getDrawable(R.drawable.tab_selector_calls);
		View tabview = createTabView(SipHome.this, resources.getString(R.string.calllogs), img);
		spec = tabHost.newTabSpec("tab1").setIndicator(tabview).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, Dialerpage.class);
		img = getResources().getDrawable(R.drawable.tab_selector_dialer);
		tabview = createTabView(SipHome.this, resources.getString(R.string.dialer), img);
		spec = tabHost.newTabSpec("tab3").setIndicator(tabview).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, FavListFragment.class);
		img = getResources().getDrawable(R.drawable.tab_selector_contacts);
		tabview = createTabView(SipHome.this, resources.getString(R.string.contacts), img);
		spec = tabHost.newTabSpec("tab2").setIndicator(tabview).setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, MoreListFragment.class);
		img = getResources().getDrawable(R.drawable.tab_selector_config);
		tabview = createTabView(SipHome.this, resources.getString(R.string.config), img);
		spec = tabHost.newTabSpec("tab4").setIndicator(tabview).setContent(intent);
		tabHost.addTab(spec);

		tabHost.getTabWidget().setDividerDrawable(null);

		// Opens on the dialer tab; the call count text starts hidden, and onResume shows it when
		// totalCalls is not "0".
		tabHost.setCurrentTab(1);
		callCountText.setVisibility(View.GONE);
		// The "callInfo" extra may be absent, leaving incomingCall null.
		incomingCall = getIntent().getParcelableExtra("callInfo");
		prefs.getPreferenceString("updatedialog", "0");
		prefs.getPreferenceString("reg_status", "null");
		// Call status listener
		IntentFilter intentfilter = new IntentFilter();
		// Both receivers stay registered for the activity's lifetime; onDestroy unregisters
		// callStatusReceiver.
		intentfilter.addAction("com.app.coocall.CallStatus");
		this.registerReceiver(callStatusReceiver,intentfilter);

		// Call error listener
		intentfilter = new IntentFilter();
		intentfilter.addAction("com.app.coocall.APP_CALLERROR");
		this.registerReceiver(callErrorReceiver, intentfilter);
		
		 callCountText.setOnClickListener(new  CallViewClickListener(SipHome.this));
	}

	@Override
	protected void onDestroy() {

		 // Unbinds only once sipService is set; any exception from unbinding or unregistering is
		 // ignored.
		 try {
	            if (sipService != null) {
	                unbindService(serviceConnection);
	            }
	        }catch(Exception e) {}
		try {
		if(callStatusReceiver!=null)
		{
			unregisterReceiver(callStatusReceiver);
		}
		}
		catch(Exception e)
		{		

		}

		// disconnect(false) runs before super.onDestroy, still sending the service command and the
		// broadcast.
		disconnect(false);
		AppLog.info("SIP_HOME", "---DESTROY SIP HOME END---");

		super.onDestroy();
	};

	@Override
	protected void onPause() {
		AppLog.info("SIP_HOME", "On Pause SIPHOME");
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppLog.debug("SIP_HOME", "On Resume SIPHOME");
		super.onResume();
		// prefs is recreated and the saved language reapplied on every resume, so a
		// "CurrentLanguage" changed elsewhere takes effect on return.
		prefs=new AppPreferences(SipHome.this);
		
		// Set language
		  String lang = prefs.getPreferenceString("CurrentLanguage", "en");
		  Locale myLocale = new Locale(lang);
		  Locale.setDefault(myLocale);
		  android.content.res.Configuration config = new android.content.res.Configuration();
		  config.locale = myLocale;
		  getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
		  
		// The call count view is shown whenever "totalCalls" is anything but the exact string "0",
		// including "-1".
		if (prefs.getPreferenceString("totalCalls", "0").equals("0")) {
			callCountText.setVisibility(View.GONE);
		} else {
			callCountText.setVisibility(View.VISIBLE);
		}

		// A "tab_num" of "1" (the default) selects the dialer and is then set to "0", so the jump
		// happens once until the preference is set back; exceptions here are ignored.
		if (prefs.getPreferenceString("tab_num", "1").equals("1")) {
			try {
				getInstance().getTabHost().setCurrentTab(1);
				prefs.setPreferenceString("tab_num", "0");
			} catch (Exception e) {
			}
		}

		prefs.setPreferenceBoolean("has_been_quit", false);

		// Binding is asynchronous, so sipService may still be null in the code below on the first
		// resume.
		bindService(new Intent("com.app.coocall.service.SipService").setPackage(getPackageName()), serviceConnection, BIND_AUTO_CREATE);
		AppLog.info("SIP_HOME", "WE CAN NOW start SIP service");

		// With a real default account and "dialer_refresh_status" true, a pending
		// "LanguageChanged" restarts the stack through a bound service and clears the flag. If the
		// service is not yet bound, nothing starts and the flag waits for the next resume. Without
		// a pending language change, startSip runs.
		if (defaultAccount.id != -1L) {
			boolean refreshDialer = prefs.getPreferenceBoolean("dialer_refresh_status", true);
			if (refreshDialer) {
				if(prefs.getPreferenceBoolean("LanguageChanged", false)){
					if (sipService != null) {
						prefs.setPreferenceBoolean("LanguageChanged", false);
						try {
							sipService.stopSipStack();
							sipService.startSipStack();
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				}else
					startSip();
			}

		} else {
			// Without a valid default account, SIP is still started whenever dialer refresh is on.
			boolean refreshDialer = prefs.getPreferenceBoolean("dialer_refresh_status", true);
			if (refreshDialer) {
			 startSip();
			}
		}
	}
}
