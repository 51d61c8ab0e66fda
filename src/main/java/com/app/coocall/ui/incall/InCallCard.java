/*
 * Shows the state of a SIP call on an in-call screen. It turns button and menu presses into
 * integer trigger codes, which go to a single TriggerListener along with the current session. The
 * constructor applies the saved language, inflates the layout, binds every button to this click
 * handler and restores the speaker, mute and Bluetooth looks from preferences. After that,
 * setCallSessions, or setCallState which passes the in-call screen's session array to it, is the
 * entry point for each update. It refreshes the name, network indicator, end bar, timer and
 * status, then stores the snapshot that the next update compares against. Toggle and
 * pending-action state lives in AppPreferences keys rather than fields, so both button handlers
 * and later updates read the same values. setOnTriggerListener must run before presses have any
 * effect.
 */
package com.app.coocall.ui.incall;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.MenuItem;
import com.app.coocall.R;
import com.app.coocall.api.CallerInfo;
import com.app.coocall.api.MediaState;
import com.app.coocall.api.PhoneNumberParser;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.service.SipService;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.utils.CallPlugin;
import com.app.coocall.utils.CallUtils;
import com.app.coocall.utils.PluginRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * A FrameLayout that owns its inflated child views. It also serves as the click listener for all
 * of them and as the menu callback for the call actions.
 */
@SuppressLint("ResourceAsColor")
@TargetApi(Build.VERSION_CODES.ECLAIR_MR1)
public class InCallCard extends FrameLayout implements View.OnClickListener,
        MenuBuilder.Callback {
	
	/**
	 * Holds the toggle flags (speaker_stat, mute_stat, bluetooth, bluetooth_started), the
	 * pending-action flags (att_transfer, add_call, second_call_HOLD) and the call-count setting.
	 * Every handler reads and writes these flags here instead of keeping its own copy.
	 */
	private AppPreferences prefs;

	// Plugins support
	private Map pluginHandlers;

	/**
	 * The context given to the constructor. It is used for system services and for opening the
	 * contacts database.
	 */
	private Context appContext;

	/**
	 * Null when there is no call. It is set only by setCallSessions, and onClick returns early
	 * while it is null.
	 */
	private SipCallSession currentSession;

	/**
	 * The array passed to setCallSessions. In two-call mode it is scanned for another active call.
	 */
	private SipCallSession[] sessionList;
	View switchToCellButton;
	View addCallButton;

	/**
	 * These two are static, so each card that runs initViews replaces them, and the card inflated
	 * last is the one they refer to.
	 */
	public static View speakerButton;
	public static View bluetoothButton;
	View twoCallsSpeakerButton;
	View twoCallsMuteButton;
	View twoCallsKeypadButton;
	View twoCallsJoinButton;
	View twoCallsTransferButton;
	View twoCallsSwapButton;

	View holdButton;
	ScrollView callOptionsScroll;
	Button answerButton;
	RelativeLayout inCallLayout;
	ScrollView twoCallsScroll;
	RelativeLayout lcdLayout;
	View twoCallsRecordButton;
	private TextView callStatus;
	TextView contactName;
	ImageView contactPhoto;
	
	/**
	 * Copied from the "totalCalls" preference, default "1", at the start of every setCallSessions.
	 * updateTimerAndStatus compares it with equals, so it must be set before that method runs.
	 */
	String totalCallsSetting;
	
	Resources resources;

	private ViewGroup endCallBar;
	private SurfaceView videoSurface;
	/**
	 * Set to true by any end-button press and never reset in this class. Because it is static, the
	 * value is visible beyond this card instance.
	 */
	public static boolean endClicked = false;

	static float minAspectRatio = 0.5f;
	static float maxAspectRatio = 1.25f;

	/**
	 * Starts empty, so the first non-null remote contact always counts as new in updateRemoteName.
	 */
	String lastNumber = "";

	/**
	 * The snapshot fields below start at the same values that setCallSessions restores when the
	 * session goes null. A fresh card and a reset card therefore compare the same way.
	 */
	private int lastCallState = -1;
	private int lastCallMode = 4;
	private boolean lastCanRecordFlag = false;
	private boolean lastLocalHeldFlag = false;
	private boolean lastRecordingFlag = false;
	private boolean lastVideoFlag = false;
	private boolean lastConfFlag;
	private boolean zrtpFlag;
	
	boolean swapPending=false;

	static final Handler uiHandler = new ContactNameHandler();
	
	/**
	 * Together with layoutRunnable, this delays a CardPaddingUpdater run until 100 ms after a
	 * layout change.
	 */
	private final Handler layoutHandler = new Handler();
	private final Runnable layoutRunnable = new CardPaddingUpdater(this);
	PbxContactsDatabase callDatabase;
	
	/**
	 * Static list of all PbxContactsDatabase entries. Each card's initViews reloads it, replacing
	 * whatever the previous card stored.
	 */
	static ArrayList dbRecords;
	/**
	 * Wi-Fi link speed as returned by WifiInfo.getLinkSpeed, which is in Mbps. It is compared with
	 * the thresholds below.
	 */
	int linkSpeed;
	/**
	 * Thresholds in Mbps. For example, 54 counts as good, 40 as average and 11 as weak.
	 */
	private final static int GOOD_THRESHOLD = 50;
	private final static int AVG_THRESHOLD = 30;
	private final static int WEAK_THRESHOLD = 30;
	private Chronometer elapsedTimer;
	/**
	 * The call state cached by updateTimerAndStatus. The dial pad button checks this cached value
	 * rather than reading the session at press time.
	 */
	private int callState;
	
	//network signal
	TextView  signalStrength;
	/**
	 * Rebuilt on every non-null setCallSessions. The previous instance is unregistered with
	 * LISTEN_NONE first, so only one listener receives signal updates.
	 */
	private SignalStrengthListener phoneListener;
	private WifiManager wifiManager;

	/**
	 * The locale must be applied before inflation so that inflated strings come from the chosen
	 * language's resources. The plugins are looked up last, after the views exist.
	 */
	public InCallCard(Context context, AttributeSet attrs) {

		super(context, attrs);

		prefs = new AppPreferences(context);

		// Falls back to English when no language has been saved.
		String languageToLoad = prefs.getString(
				"CurrentLanguage", "en"); // For changing Language
		Locale locale = new Locale(languageToLoad);
		// Locale.setDefault changes the default for the whole process, not just this view.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Updates the shared Resources configuration. Any later string lookup in the app sees the
		// same locale.
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());

		// Attaches the layout to this FrameLayout, so findViewById on this card finds its
		// children.
		LayoutInflater.from(context).inflate(R.layout.in_call_card, this,
				true);
		appContext = context;
		initViews();
		// Map of plugins registered for the call-plugin action. Its values are iterated as
		// CallPlugin objects in refreshCallState.
		pluginHandlers = PluginRegistry.getPluginsForAction(context,
				"com.app.coocall.sipcall.action.HANDLE_CALL_PLUGIN");
	}

	/**
	 * Returns the contact's display name for a number, or the number itself when no contact
	 * matches. For example, "1234" with no matching contact returns "1234".
	 */
	public static String lookupContactName(String numberToDisp, Context context) {
		Uri resultUri = Contacts.Phones.CONTENT_FILTER_URL;
		String[] resultProjection = { Contacts.People.NAME };

		// Use the ContactsContract lookup when it is available
		try {
			// Uses reflection so that the newer PhoneLookup filter URI replaces the older
			// Contacts.Phones one when the class exists. Any exception leaves the older URI and
			// column in place.
			Class clz = Class.forName("android.provider.ContactsContract$PhoneLookup");
			// CONTENT_FILTER_URI is a static field, so the argument to get is ignored.
			resultUri = (Uri) clz.getField("CONTENT_FILTER_URI").get(resultUri);
			resultProjection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
		} catch (Exception e) {
		}

		// The number is encoded as a single path segment, so characters such as '+' or '#' are not
		// read as URI syntax.
		Uri uri = Uri.withAppendedPath(resultUri, Uri.encode(numberToDisp));

		Cursor c = context.getContentResolver().query(uri, resultProjection,
				null, null, null);

		String nameText = numberToDisp;
		if (c.moveToFirst()) {
			// Column 0 is the only projected column, the display name, and only the first matching
			// row is used.
			nameText = c.getString(0);
		}

		c.close();
		return nameText;

	}

	private TriggerListener triggerListener;

	/**
	 * Does nothing when no listener is set. Otherwise it passes the trigger code together with the
	 * session that is current at that moment.
	 */
	final void notifyTrigger(int trigger) {
		if (triggerListener != null) {
			triggerListener.onTrigger(trigger, currentSession);
		}
	}

	/**
	 * Binds each view by id and registers this card as its click listener. It then sets the fixed
	 * backgrounds and loads the database records. Finally it restores the speaker, mute and
	 * Bluetooth looks from preferences, so a newly built card matches the toggle state already in
	 * effect.
	 */
	private void initViews() {

		resources = getResources();

		contactPhoto = (ImageView) findViewById(R.id.contact_photo);
		contactName = (TextView) findViewById(R.id.contact_name_display_name);
		
		elapsedTimer = (Chronometer) findViewById(R.id.elapsedTime);
		
		signalStrength = (TextView) findViewById(R.id.signalstrength);
		
		endCallBar = (ViewGroup) findViewById(R.id.end_call_bar);

		callStatus = (TextView) findViewById(R.id.callstatuscode);

		elapsedTimer.setTextColor(getResources().getColor(R.color.blue));

		View button = findViewById(R.id.endButton);
		button.setOnClickListener(this);
		button = findViewById(R.id.dialpadButton2);
		button.setOnClickListener(this);

		answerButton = (Button) findViewById(R.id.answerButton);
		answerButton.setOnClickListener(this);

		button = findViewById(R.id.callnotes_nn);
		button.setOnClickListener(this);

		speakerButton = findViewById(R.id.speaker_nn);
		speakerButton.setOnClickListener(this);

		View muteButton = findViewById(R.id.mute_nn);
		muteButton.setOnClickListener(this);

		addCallButton = findViewById(R.id.add_call);
		addCallButton.setOnClickListener(this);

		switchToDeskButton = findViewById(R.id.switch_to_desk);
		switchToDeskButton.setOnClickListener(this);

		switchToCellButton = findViewById(R.id.switch_to_cell);
		switchToCellButton.setOnClickListener(this);

		transferButton = findViewById(R.id.transfer);
		transferButton.setOnClickListener(this);

		holdButton = findViewById(R.id.hold);
		holdButton.setOnClickListener(this);

		holdViewButton = findViewById(R.id.hold_view);
		holdViewButton.setOnClickListener(this);

		attendedTransferButton = findViewById(R.id.attended_transfer);
		attendedTransferButton.setOnClickListener(this);

		bluetoothButton = findViewById(R.id.incall_bluetooth);
		bluetoothButton.setOnClickListener(this);
		
		recordButton = findViewById(R.id.record);
		recordButton.setOnClickListener(this);

		twoCallsSpeakerButton = findViewById(R.id.twocallsspeaker);
		twoCallsSpeakerButton.setOnClickListener(this);

		twoCallsMuteButton = findViewById(R.id.twocallsmute);
		twoCallsMuteButton.setOnClickListener(this);

		twoCallsKeypadButton = findViewById(R.id.twocallskeypad);
		twoCallsKeypadButton.setOnClickListener(this);

		twoCallsJoinButton = findViewById(R.id.twocallsjoin);
		twoCallsJoinButton.setOnClickListener(this);

		twoCallsTransferButton = findViewById(R.id.twocallstransfer);
		twoCallsTransferButton.setOnClickListener(this);

		twoCallsSwapButton = findViewById(R.id.twocallsswip);
		twoCallsSwapButton.setOnClickListener(this);
		
		twoCallsRecordButton = findViewById(R.id.twocallsrecord);
		twoCallsRecordButton.setOnClickListener(this);

		callOptionsScroll = (ScrollView) findViewById(R.id.scroll_calloptions);

		inCallLayout = (RelativeLayout) findViewById(R.id.rl_incallcard);

		twoCallsScroll = (ScrollView) findViewById(R.id.layout_two_calls);

		lcdLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);

		contactName.setTextColor(getResources().getColor(R.color.blue));
		elapsedTimer.setTextColor(getResources().getColor(R.color.blue));
		callStatus.setTextColor(getResources().getColor(R.color.blue));
		
		lcdLayout.setBackgroundResource(R.drawable.lcd_bg);
		inCallLayout.setBackgroundResource(R.drawable.background);

		findViewById(R.id.dialpadButton2).setBackgroundResource(R.drawable.incall_keypad);
		recordButton.setBackgroundResource(R.drawable.incall_record);
		twoCallsRecordButton.setBackgroundResource(R.drawable.twocalls_record);
		transferButton.setBackgroundResource(R.drawable.incall_transfer);
		attendedTransferButton.setBackgroundResource(R.drawable.incall_attnd_trnsfr);
		holdButton.setBackgroundResource(R.drawable.incall_hold);
		bluetoothButton.setBackgroundResource(R.drawable.incall_bluetooth);
		switchToDeskButton.setBackgroundResource(R.drawable.incall_switch_desk);
		switchToCellButton.setBackgroundResource(R.drawable.incall_switch_cell);
        addCallButton.setBackgroundResource(R.drawable.incall_add_call);
    	holdViewButton.setBackgroundResource(R.drawable.incall_hold);
    	findViewById(R.id.endButton).setBackgroundResource(R.drawable.end_bg);
    	answerButton.setBackgroundResource(R.drawable.answer_bg);
    	findViewById(R.id.callnotes_nn).setBackgroundResource(R.drawable.incall_notes);
    	
    	twoCallsSpeakerButton.setBackgroundResource(R.drawable.twocalls_speaker);
    	twoCallsMuteButton.setBackgroundResource(R.drawable.twocalls_mute);
    	twoCallsKeypadButton.setBackgroundResource(R.drawable.twocalls_keypad);
    	twoCallsJoinButton.setBackgroundResource(R.drawable.twocalls_join);
    	twoCallsTransferButton.setBackgroundResource(R.drawable.twocalls_transfer);
    	twoCallsSwapButton.setBackgroundResource(R.drawable.twocalls_swap);
    
		// The database is opened, read in full and closed within each construction.
		callDatabase = new PbxContactsDatabase(appContext);
		callDatabase.open();
		dbRecords = callDatabase.getAllEntries();
		callDatabase.close();
		
		// Only the active looks are set here. When a flag is false, the normal backgrounds come
		// from the layout.
		if (prefs.getBoolean("speaker_stat", false)) {
			speakerButton.setBackgroundResource(R.drawable.incall_speaker_active);
			twoCallsSpeakerButton.setBackgroundResource(R.drawable.twocalls_speaker_active);

		}
		
		if (prefs.getBoolean("mute_stat", false)) {
			muteButton.setBackgroundResource(R.drawable.incall_mute_active);
			twoCallsMuteButton.setBackgroundResource(R.drawable.twocalls_mute_active);

		}

		// Bluetooth sets both looks explicitly, driven only by the "bluetooth" preference.
		if (prefs.getBoolean("bluetooth", false)) {
			bluetoothButton.setBackgroundResource(R.drawable.incall_blth_active);
		} else {
			bluetoothButton.setBackgroundResource(R.drawable.incall_blth_normal);
		}
		
	}

	/**
	 * Mobile data takes precedence when both networks are connected or connecting. On mobile, the
	 * SignalStrengthListener is registered for signal-strength events. On Wi-Fi, the link speed is
	 * classified and an updater is posted to the signal view's queue so it runs on the UI thread.
	 * Any exception leaves the indicator unchanged.
	 */
	private void checkNetworkSignal() {

		try {
			
			ConnectivityManager conMan = (ConnectivityManager) appContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			boolean mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting();
			boolean wireless = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnectedOrConnecting();

			if (mobile) {

				TelephonyManager telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));

				// Depends on phoneListener already being built, which setCallSessions does just
				// before calling this.
				telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

			} else if (wireless) {

				wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
				linkSpeed = wifiManager.getConnectionInfo().getLinkSpeed();

				// Example: a link speed of 72 Mbps posts the good updater, and 36 Mbps posts the
				// average one.
				if (linkSpeed > GOOD_THRESHOLD) {
					signalStrength.post(new SignalGoodUpdater(this));

				} else if ((linkSpeed > AVG_THRESHOLD && linkSpeed < GOOD_THRESHOLD)) {
					signalStrength.post(new SignalAverageUpdater(this));

				} else if (linkSpeed < WEAK_THRESHOLD) {
					signalStrength.post(new SignalWeakUpdater(this));
					
					// Trigger 23 fires only when "calljump_num" holds something other than the
					// literal "null" default. This check repeats on every update while the link
					// stays weak.
					if(!prefs.getString("calljump_num", "null").equals("null")){
						notifyTrigger(23);
					}
				}

			}

		}

		catch (Exception e) {
		}
	}
	
	/**
	 * Update the UI state based on the current call state.
	 */

	private void refreshCallState() {

		// Skip the update when nothing changed since the last one.
		
		if (lastCallState == currentSession.getCallState() && lastCallMode == currentSession.getMediaStatus()
		&& lastRecordingFlag == currentSession.isRecording() && lastCanRecordFlag == currentSession.canRecord()
		&& lastLocalHeldFlag == currentSession.isLocalHeld() &&  lastVideoFlag == currentSession.isVideoActive()
		&& lastConfFlag == currentSession.isConference() && zrtpFlag == currentSession.isZrtpVerified()) {

			// All eight fields equal to the snapshot stored at the end of the previous
			// setCallSessions means the call is unchanged.
			AppLog.d("InCallCard", "Nothing changed, ignore this update");

			return;
		}
		
		if(currentSession.isBeforeConfirmed() && 
				currentSession.isIncoming()){
			
			
		}

		if (!currentSession.isAfterEnded() && currentSession.isBeforeConfirmed() && !currentSession.isIncoming() && currentSession.isBeforeConfirmed()) {

		}

		if (!currentSession.isAfterEnded() && !currentSession.isBeforeConfirmed()) {

		}

		if (!currentSession.isAfterEnded() && currentSession.getCallState() != 3 &&
			currentSession.getCallState() != 5 &&
			currentSession.getCallState() == 4) {


		}

		if (currentSession.isAfterEnded()) {

		}

		CallUtils.isVideoSupported();

		if (!currentSession.isRecording() && !currentSession.canRecord()) {

		}

		if (currentSession.isAfterEnded()) {

		}

		if (currentSession.isConference() && !currentSession.isAfterEnded()) {

		}

		for (CallPlugin ph : (Collection<CallPlugin>) pluginHandlers.values()) {

			int minState = ph.getMetaDataInt("com.app.coocall.sipcall.MIN_STATE",
					3);

			int maxState = ph.getMetaDataInt("com.app.coocall.sipcall.MIN_STATE",
					5);

			int callWay = ph.getMetaDataInt("com.app.coocall.sipcall.CALL_WAY",
					3);

			if (currentSession.getCallState() >= minState
					&& currentSession.getCallState() <= maxState
					&& (!currentSession.isIncoming() || (callWay & 1) != 0)
					&& !currentSession.isIncoming() && (callWay & 2) == 0) {

			}

		}

	}

	/**
	 * Updates the end call bar when the call state or mode changed.
	 */
	private void updateEndBar() {

		// If the call state and media status both match the snapshot, the bar keeps its current
		// visibility.
		if (lastCallState == currentSession.getCallState()
				&& lastCallMode == currentSession.getMediaStatus()) {

			return;
		}

		if (currentSession.isAfterEnded() ||
				currentSession.isLocalHeld() ||  currentSession.isRemoteHeld()
				|| !currentSession.isBeforeConfirmed() || !currentSession.isIncoming()) {

		}

		if (currentSession.isBeforeConfirmed() && currentSession.isIncoming() || currentSession.isAfterEnded())
		{
			endCallBar.setVisibility(View.VISIBLE);

		} else {

			endCallBar.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * Updates the displayed name only when the remote contact differs, ignoring case, from the one
	 * shown last. Repeated updates for the same call therefore do not start another loader.
	 */
	private void updateRemoteName() {

		String matchSipUri = currentSession.getRemoteContact();

		// A null remote contact leaves both the shown name and lastNumber unchanged.
		if (matchSipUri != null && !matchSipUri.equalsIgnoreCase(lastNumber)) {

			lastNumber = matchSipUri;

			CallerInfo info = PhoneNumberParser.parse(lastNumber);

			String remoteFormatted = PhoneNumberParser
					.formatForDisplay(matchSipUri);

			StringBuffer sb = new StringBuffer();

			String friendlyName = remoteFormatted;

			// The formatted URI is shown at once, before any contact lookup finishes.
			contactName.setText(friendlyName);

			sb.append(info.displayName);

			// A new ContactLoaderThread is started with this card, once per new remote contact.
			new ContactLoaderThread(this).start();
		}

		if (lastCallState == currentSession.getCallState()
				&& lastCallMode == currentSession.getMediaStatus()) {
			return;
		}
	}

	/**
	 * Sets the elapsed timer and status text from the current session's state. With two calls
	 * configured, it also sends the second-call hold trigger once per call. totalCallsSetting must
	 * already be set.
	 */
	private void updateTimerAndStatus() {

		// Closes the activity's dialog only when the activity marks it as cancelable.
		if(InCallActivity.callDialog!=null && InCallActivity.callDialogCancelable==true){
			InCallActivity.callDialog.cancel();
		}
		
		// With no session, the timer stops but stays visible, so the last elapsed time remains on
		// screen.
		if (currentSession == null) {
			elapsedTimer.stop();
			elapsedTimer.setVisibility(View.VISIBLE);

		} else {
			// The base is taken from the session's connect start, so the count stays correct even
			// when the timer is restarted by a later update.
			elapsedTimer.setBase(currentSession.getConnectStart());
			callState  = currentSession.getCallState();
			
			switch (callState) {

			// An ended or empty call stops the timer and clears both hold flags, so the next call
			// can send trigger 28 again. It returns before the status and hold logic below.
			case SipCallSession.NULL:
			case SipCallSession.DISCONNECTED:
				elapsedTimer.stop();
				callStatus.setText(currentSession.getLastStatusComment());
				prefs.putBoolean("second_call_HOLD", false);
				prefs.putBoolean("conf_HOLD", false);
				elapsedTimer.setVisibility(View.VISIBLE);
				return;
			case SipCallSession.CALLING:
				callStatus.setText(R.string.call_state_calling);
				break;
				
			case SipCallSession.INCOMING:
			case 3:
				
				// In two-call mode, a showing dialog is dismissed before the activity's
				// call-waiting handling runs.
				if (totalCallsSetting.equals("2")) {
					
					if(InCallActivity.callDialog!=null && InCallActivity.callDialog.isShowing()){
						InCallActivity.callDialog.dismiss();
					}
					
					InCallActivity.onCallWaiting();
					
					callStatus.setText(resources.getString(R.string.callwaiting));

					callStatus.setText(R.string.call_state_calling);
				} else {
					callStatus.setText(resources.getString(R.string.incomingcall));
					callStatus.setText(R.string.call_state_calling);
				}
				
				break;

			case 4:
				break;

			// The only state that starts the timer. It returns early, so the status keeps "in
			// call" and the timer stays visible.
			case SipCallSession.CONFIRMED:
				AppLog.i("InCallCard","we start the timer now ");
				elapsedTimer.start();
				elapsedTimer.setVisibility(View.VISIBLE);
				callStatus.setText(resources.getString(R.string.in_call));
				return;
			default:
				return;
			}

			// Reached only from CALLING, INCOMING, 3 and 4. Each of these hides the timer and
			// shows the calling text.
			elapsedTimer.setVisibility(View.INVISIBLE);
			callStatus.setText(resources.getString(R.string.calling));
			
			// With two calls configured, trigger 28 fires only while second_call_HOLD is false,
			// and the flag is then set. An incoming call sends it only in state 4, while an
			// outgoing call sends it in any of the states that reach this point.
			if(prefs.getString("totalCalls", "1").equals("2")){
				
				if(currentSession.isIncoming()){
					
					if(callState == 4){
						
						if(!prefs.getBoolean("second_call_HOLD", false)){
							
							notifyTrigger(28);
							prefs.putBoolean("second_call_HOLD", true);
							
						}
					}		
				}
				
				else{
					
					if(!prefs.getBoolean("second_call_HOLD", false)){
						
						notifyTrigger(28);
						prefs.putBoolean("second_call_HOLD", true);
						
					}
				}
				
			}
		}
	}

	/**
	 * Clears the video window of the current call.
	 */
	public void clearVideoWindow() {

		if (currentSession == null || videoSurface == null) {
			return;
		}

		SipService.setVideoWindow(currentSession.getCallId(), null, false);
	}

	/**
	 * Synchronized, so two updates cannot interleave their reads and writes of the snapshot
	 * fields. A null session stops the timer and resets the snapshot, so the next session is
	 * treated as changed. A non-null session drives every UI update in a fixed order.
	 */
	public synchronized void setCallSessions(final SipCallSession session,
			final SipCallSession[] sessions) {

		currentSession = session;
		sessionList = sessions;
		
		// Read before anything else, because updateTimerAndStatus and the layout choices below all
		// depend on it.
		totalCallsSetting = prefs.getString("totalCalls", "1");

		if (currentSession == null) {
			// Runs before the reset, and only takes its null branch.
			updateTimerAndStatus();

			// reset last UI states
			lastCallState = -1;
			lastCallMode = 4;
			lastCanRecordFlag = false;
			lastRecordingFlag = false;
			lastLocalHeldFlag = false;
			lastVideoFlag = false;
			lastConfFlag = false;
			zrtpFlag = false;
		} else {

			AppLog.v("InCallCard", "Set call state : "
					+ currentSession.getLastStatusComment());

			updateRemoteName();

			// The listener has to exist before checkNetworkSignal, which registers it with
			// TelephonyManager when mobile data is up. The previous one is unregistered first.
			if (phoneListener != null) {
				((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			}
			phoneListener = new SignalStrengthListener(this);
			
			checkNetworkSignal();
			
			updateEndBar();
			refreshCallState();
			updateTimerAndStatus();
			
			
			// This snapshot must be taken only after updateEndBar, refreshCallState and
			// updateTimerAndStatus have run, because they compare against the previous values.
			// Each field is stored from the same getter it is later compared with in
			// refreshCallState, so change both places together or the skip check will misfire.
			lastCallState = currentSession.getCallState();
			lastCallMode = currentSession.getMediaStatus();
			lastCanRecordFlag = currentSession.canRecord();
			lastRecordingFlag = currentSession.isRecording();
			lastLocalHeldFlag = currentSession.isLocalHeld();
			lastVideoFlag = currentSession.isVideoActive();
			lastConfFlag = currentSession.isConference();
			zrtpFlag = currentSession.isZrtpVerified();

			// The record looks are set from the session on every update. This corrects any look
			// that onClick set before recording actually changed.
			if(currentSession.isRecording()){
				recordButton.setBackgroundResource(R.drawable.incall_3_active);
				twoCallsRecordButton.setBackgroundResource(R.drawable.twocalls_record_active);
			}
		    else{
		    	recordButton.setBackgroundResource(R.drawable.incall_3_normal);
		    	 twoCallsRecordButton.setBackgroundResource(R.drawable.twocalls_record_normal);
		    }
			

			// The started flag is written before trigger 6 is sent, so Bluetooth is started at
			// most once. It can start again only after a speaker or Bluetooth press clears
			// bluetooth_started.
			if (prefs.getBoolean("bluetooth", false)
					&& !prefs.getBoolean("bluetooth_started", false)) {

				prefs.putBoolean("bluetooth_started", true);

				notifyTrigger(6);
			}

			// With neither side holding, the single-call card is shown. Which option panel appears
			// then depends on the call count and the status text.
			if (!currentSession.isLocalHeld()
					&& !currentSession.isRemoteHeld()) {

				inCallLayout.setVisibility(View.VISIBLE);

				twoCallsScroll.setVisibility(View.GONE);

				Integer.parseInt(totalCallsSetting);

				if (totalCallsSetting.equals("1")) {

					callOptionsScroll.setVisibility(View.VISIBLE);

					twoCallsScroll.setVisibility(View.GONE);

				} else if (totalCallsSetting.equals("2")) {

					// If another session in the list is active, the single-call options are
					// hidden, leaving room for the two-call controls.
					if (sessions != null) {
						for (SipCallSession callSession : sessionList) {

							if (callSession.getCallId() != session.getCallId()) {

								if (callSession.isActive()) {

									callOptionsScroll.setVisibility(View.GONE);
								}
							}
						}
					}

					// "Ringing" and "OK" are SIP reason phrases. The first keeps the single-call
					// options for a ringing second call. The second switches to the two-call panel
					// once the current call is active.
					if (currentSession.getLastStatusComment().equals("Ringing")) {

						callOptionsScroll.setVisibility(View.VISIBLE);
						twoCallsScroll.setVisibility(View.GONE);

						if (currentSession.isIncoming()) {

							callStatus.setText(resources
									.getString(R.string.callwaiting));

						}

						// Replaces this card as the answer button's listener. From then on, answer
						// presses no longer reach the answer branch in onClick.
						answerButton.setOnClickListener(new CardClickListener(
								this));
					} else if (currentSession.getLastStatusComment().equals("OK")) {

						if (currentSession.isActive()) {

							callOptionsScroll.setVisibility(View.GONE);
							twoCallsScroll.setVisibility(View.VISIBLE);
							callStatus
									.setText(resources.getString(R.string.in_call));

						}
					}
				}

				((RelativeLayout) holdButton).setBackgroundResource(R.drawable.incall_hold);
				// A pending attended transfer with two calls disables the switch, transfer, add
				// and join buttons. With one call everything is re-enabled. With two calls and no
				// pending transfer, the buttons keep their previous state.
				boolean isTransferPending = prefs.getBoolean(
						"att_transfer", false);

				if (!totalCallsSetting.equals("1")) {

					if (isTransferPending) {

						((Button) switchToCellButton).setEnabled(false);
						((Button) switchToDeskButton).setEnabled(false);
						((Button) attendedTransferButton).setEnabled(false);
						addCallButton.setEnabled(false);
						((RelativeLayout) twoCallsJoinButton).setEnabled(false);

						((Button) switchToCellButton)
								.setBackgroundResource(R.drawable.incall_8_active);
						((Button) switchToDeskButton)
								.setBackgroundResource(R.drawable.incall_5_active);
						((Button) attendedTransferButton)
								.setBackgroundResource(R.drawable.incall_6_active);
						addCallButton
								.setBackgroundResource(R.drawable.incall_7_active);
						((RelativeLayout) twoCallsJoinButton)
						.setBackgroundResource(R.drawable.twocalls_join_disabled);
					}
				} else {

					((Button) switchToCellButton).setEnabled(true);
					((Button) switchToDeskButton).setEnabled(true);
					((Button) attendedTransferButton).setEnabled(true);
					((RelativeLayout) addCallButton).setEnabled(true);
					((RelativeLayout) twoCallsJoinButton).setEnabled(true);

					((Button) switchToCellButton)
							.setBackgroundResource(R.drawable.incall_switch_cell);
					((Button) switchToDeskButton)
							.setBackgroundResource(R.drawable.incall_switch_desk);
					((Button) attendedTransferButton)
							.setBackgroundResource(R.drawable.incall_attnd_trnsfr);
					((RelativeLayout) addCallButton)
							.setBackgroundResource(R.drawable.incall_add_call);
					((RelativeLayout) twoCallsJoinButton)
							.setBackgroundResource(R.drawable.twocalls_join);
				}

				// Same pattern for a pending conference, which also disables both transfer
				// buttons. The casts assume that these ids are Buttons or RelativeLayouts in the
				// layout, and a different view type would throw ClassCastException.
				boolean isConferencePending = prefs.getBoolean(
						"add_call", false);

				if (!totalCallsSetting.equals("1")) {

					if (isConferencePending) {

						((RelativeLayout) transferButton).setEnabled(false);
						((Button) switchToCellButton).setEnabled(false);
						((Button) switchToDeskButton).setEnabled(false);
						((Button) attendedTransferButton).setEnabled(false);
						((RelativeLayout) addCallButton).setEnabled(false);
						((Button) twoCallsTransferButton).setEnabled(false);

						((RelativeLayout) transferButton)
								.setBackgroundResource(R.drawable.incall_4_normal);
						((Button) switchToCellButton)
								.setBackgroundResource(R.drawable.incall_8_active);
						((Button) switchToDeskButton)
								.setBackgroundResource(R.drawable.incall_5_active);
						((Button) attendedTransferButton)
								.setBackgroundResource(R.drawable.incall_6_active);
						((RelativeLayout) addCallButton)
								.setBackgroundResource(R.drawable.incall_7_disabled);
						((Button) twoCallsTransferButton)
								.setBackgroundResource(R.drawable.twocalls_transfer_disabled);
					}
				} else {

					((RelativeLayout) transferButton).setEnabled(true);
					((Button) switchToCellButton).setEnabled(true);
					((Button) switchToDeskButton).setEnabled(true);
					((Button) attendedTransferButton).setEnabled(true);
					((RelativeLayout) addCallButton).setEnabled(true);
					((Button) twoCallsTransferButton).setEnabled(true);
					((RelativeLayout) twoCallsRecordButton).setEnabled(true);

					((RelativeLayout) transferButton)
							.setBackgroundResource(R.drawable.incall_transfer);
					((Button) switchToCellButton)
							.setBackgroundResource(R.drawable.incall_switch_cell);
					((Button) switchToDeskButton)
							.setBackgroundResource(R.drawable.incall_switch_desk);
					((Button) attendedTransferButton)
							.setBackgroundResource(R.drawable.incall_attnd_trnsfr);
					((RelativeLayout) addCallButton)
							.setBackgroundResource(R.drawable.incall_add_call);
					((Button) twoCallsTransferButton)
							.setBackgroundResource(R.drawable.twocalls_transfer);
				}
			} else {
				// When either side holds, "1" keeps the single-call card, while "2" hides it and
				// shows the two-call panel instead.
				if (totalCallsSetting.equals("1")) {
					inCallLayout.setVisibility(View.VISIBLE);
					callOptionsScroll.setVisibility(View.VISIBLE);
					twoCallsScroll.setVisibility(View.GONE);

				} else if (totalCallsSetting.equals("2")) {

					inCallLayout.setVisibility(View.GONE);
					callOptionsScroll.setVisibility(View.GONE);
					twoCallsScroll.setVisibility(View.VISIBLE);
				} else {

					inCallLayout.setVisibility(View.VISIBLE);
				}

				((RelativeLayout) holdButton).setBackgroundResource(R.drawable.incall_2_active);

			}

			// In two-call mode the hold button is disabled and shows its normal look, overriding
			// the look set above.
			if (totalCallsSetting.equals("2")) {

				((RelativeLayout) holdButton).setBackgroundResource(R.drawable.incall_hold);
				((RelativeLayout) holdButton).setEnabled(false);

			}

			// An incoming call always disables adding another call, even if it was enabled above.
			if (currentSession.isIncoming()) {
				((RelativeLayout) addCallButton).setEnabled(false);
				((RelativeLayout) addCallButton).setBackgroundResource(R.drawable.incall_7_disabled);

			}

			// Shows the answer button only for an incoming call in INCOMING or state 3, and hides
			// the options while it is shown. CONFIRMED hides the answer button.
			switch (currentSession.getCallState()) {

			case SipCallSession.INCOMING:

				if (totalCallsSetting.equals("2")) {

					if(InCallActivity.callDialog!=null && InCallActivity.callDialog.isShowing()){
						InCallActivity.callDialog.dismiss();
					}
					
					InCallActivity.onCallWaiting();
					
					callStatus
							.setText(resources.getString(R.string.callwaiting));

				} else {
					callStatus.setText(resources
							.getString(R.string.incomingcall));
				}
				answerButton.setVisibility(View.VISIBLE);
				callOptionsScroll.setVisibility(View.GONE);
				break;

			case 3:

				if (currentSession.isIncoming()) {

					if (totalCallsSetting.equals("2")) {

						if(InCallActivity.callDialog!=null && InCallActivity.callDialog.isShowing()){
							InCallActivity.callDialog.dismiss();
						}
						
						InCallActivity.onCallWaiting();
						
						callStatus.setText(resources
								.getString(R.string.callwaiting));

					} else {

						callStatus.setText(resources
								.getString(R.string.incomingcall));
					}

					answerButton.setVisibility(View.VISIBLE);
					callOptionsScroll.setVisibility(View.GONE);

				} else {
					answerButton.setVisibility(View.GONE);
				}
				break;

			case SipCallSession.CONFIRMED:

				answerButton.setVisibility(View.GONE);

				break;

			default:
				break;
			}

			// The Bluetooth look is taken from the preference again, and the button is re-enabled
			// on every update.
			if (prefs.getBoolean("bluetooth", false)) {
				((RelativeLayout) bluetoothButton)
						.setBackgroundResource(R.drawable.incall_blth_active);
			} else {
				((RelativeLayout) bluetoothButton)
						.setBackgroundResource(R.drawable.incall_blth_normal);
			}

			((RelativeLayout) bluetoothButton).setEnabled(true);

		}

	}

	/**
	 * Handles clicks on the call card buttons.
	 */
	@Override
	public void onClick(View button) {
		int id = button.getId();
		// A card with no session (none given yet, or the calls ended) has no call to act on.
		if (currentSession == null) {
			return;
		}
		// An unconfirmed incoming call sends 3, and any call that has not ended sends 1.
		// endClicked is set in every case.
		if (id == R.id.endButton) {

			if (currentSession.isBeforeConfirmed()
					&& currentSession.isIncoming()) {
				notifyTrigger(3);
			} else if (!currentSession.isAfterEnded()) {
				notifyTrigger(1);
			}

			endClicked = true;

		}

		// The answer button is hidden right away instead of waiting for the next state update.
		if (id == R.id.answerButton) {
			notifyTrigger(2);
			((Button) findViewById(R.id.answerButton))
					.setVisibility(View.GONE);
		}

		if (id == R.id.dialpadButton2) {

			// Compares against the cached callState, so this reflects the state at the last update
			// rather than at the moment of the press.
			if (callState == SipCallSession.CONFIRMED) {
				notifyTrigger(18);
			}

		}

		// Toggles according to the preference, not the actual audio route. Turning the speaker on
		// also turns Bluetooth off with trigger 7 and clears both Bluetooth flags.
		if (id == R.id.speaker_nn) {

			View speakerToggle = (View) findViewById(R.id.speaker_nn);

			boolean speakerOn = prefs.getBoolean("speaker_stat", false);

			if (!speakerOn) {

				notifyTrigger(8);
				speakerToggle
						.setBackgroundResource(R.drawable.incall_speaker_active);
				prefs.putBoolean("speaker_stat", true);

				boolean bluetoothStatus = prefs.getBoolean("bluetooth", false);

				if (bluetoothStatus) {

					notifyTrigger(7);
					prefs.putBoolean("bluetooth", false);
					prefs.putBoolean("bluetooth_started", false);

					((RelativeLayout) bluetoothButton)
							.setBackgroundResource(R.drawable.incall_blth_normal);

				}
			} else {
				notifyTrigger(9);
				speakerToggle
						.setBackgroundResource(R.drawable.incall_speaker_normal);
				prefs.putBoolean("speaker_stat", false);
			}
		}

		if (id == R.id.callnotes_nn) {
			notifyTrigger(24);
		}

		// Mute toggles on its preference, sending 4 to mute and 5 to unmute.
		if (id == R.id.mute_nn) {
			View muteToggle = (View) findViewById(R.id.mute_nn);
			boolean muteOn = prefs.getBoolean("mute_stat", false);
			if (!muteOn) {
				notifyTrigger(4);
				muteToggle.setBackgroundResource(R.drawable.incall_mute_active);
				prefs.putBoolean("mute_stat", true);
			} else {
				notifyTrigger(5);
				muteToggle
						.setBackgroundResource(R.drawable.incall_mute_normal);
				prefs.putBoolean("mute_stat", false);
			}
		}

		// Switching to desk (25) or cell (26) is sent only for a confirmed call.
		if (id == R.id.switch_to_desk) {

			if (currentSession.getCallState() == SipCallSession.CONFIRMED) {
				notifyTrigger(25);
			}

		}

		if (id == R.id.switch_to_cell) {
			if (currentSession.getCallState() == SipCallSession.CONFIRMED) {
				notifyTrigger(26);
			}
		}

		// Requires bluetooth_enabled. When Bluetooth is on, a press stops it only if it was marked
		// started; if it is on but not started, the press does nothing. Starting requires a paired
		// device flag and also forces the speaker off with trigger 9.
		if (id == R.id.incall_bluetooth) {

			boolean bluetoothEnabled = prefs.getBoolean(
					"bluetooth_enabled", false);

			if (bluetoothEnabled) {

				boolean bluetoothStatus = prefs.getBoolean("bluetooth", false);

				if (bluetoothStatus) {

					boolean bluetothStarted = prefs.getBoolean(
							"bluetooth_started", false);

					if (bluetothStarted) {

						notifyTrigger(7);
						prefs.putBoolean("bluetooth", false);

						((RelativeLayout) bluetoothButton)
								.setBackgroundResource(R.drawable.incall_blth_normal);

						prefs.putBoolean("bluetooth_started", false);

					}

				} else {

					boolean deviceSet = prefs.getBoolean("setblthdevice",
							false);

					if (deviceSet) {
						boolean isStarted = prefs.getBoolean(
								"bluetooth_started", false);

						if (!isStarted) {
							notifyTrigger(6);
							prefs.putBoolean("bluetooth", true);

							prefs.putBoolean("bluetooth_started", true);

							((RelativeLayout) bluetoothButton)
									.setBackgroundResource(R.drawable.incall_blth_active);

							View speakerToggle = (View) findViewById(R.id.speaker_nn);

							notifyTrigger(9);
							speakerToggle
									.setBackgroundResource(R.drawable.incall_speaker_normal);
							prefs.putBoolean("speaker_stat", false);
						}
					}

					else {
						Toast.makeText(getContext(),
								"Please connect the bluetooth device",
								Toast.LENGTH_LONG).show();
					}
				}
			}

			else {
				Toast.makeText(getContext(), "Please enable bluetooth",
						Toast.LENGTH_LONG).show();
			}
		}

		// Only a confirmed call can add another call.
		if(id == R.id.add_call){
			
			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
				notifyTrigger(13);
			}
		}
		
		// Sends 15 when an attended transfer is pending, and 14 otherwise. The two-call transfer
		// button uses the same choice.
		if(id == R.id.transfer){
			
			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
				
				boolean isTransferPending = prefs.getBoolean("att_transfer",false);
				
				if(isTransferPending){
					notifyTrigger(15);
				}
				else{
					notifyTrigger(14);
				}
			}
		}
		
		// Trigger 11 is sent first. The look is then chosen from the session's held flags as they
		// read right after the trigger returns.
		if(id == R.id.hold){
			
			AppLog.i("HOLD","HOLD Clicked");
			
			View holdToggle = (View) findViewById(R.id.hold);
			
			
			notifyTrigger(11);

			if(!currentSession.isLocalHeld() && !currentSession.isRemoteHeld()){
				((RelativeLayout) holdToggle).setBackgroundResource(R.drawable.incall_hold);
			}
			else{
				((RelativeLayout) holdToggle).setBackgroundResource(R.drawable.incall_2_active);
			}
			
		}
		
		// Same trigger as the hold button, but with different drawables for the unheld look.
		if(id == R.id.hold_view){

			View holdToggle = (View) findViewById(R.id.hold_view);
			
			notifyTrigger(11);

			if(!currentSession.isLocalHeld() && !currentSession.isRemoteHeld()){
				((Button) holdToggle).setBackgroundResource(R.drawable.incall_2_normal);
			}
			else{
				((Button) holdToggle).setBackgroundResource(R.drawable.incall_2_active);
			}
		}
		
		if(id == R.id.attended_transfer){
			
			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
			notifyTrigger(30);
			}
		}
		
		// Sends 17 when the session is recording and 16 otherwise. The look then follows
		// isRecording, and the next setCallSessions sets it again.
		if(id == R.id.record){
			
			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
				
				View recordToggle = (View) findViewById(R.id.record);
				
				System.out.print("Recording");
				
				notifyTrigger(currentSession.isRecording() ? 17 : 16);
				
				if(currentSession.isRecording()){
					recordToggle.setBackgroundResource(R.drawable.incall_3_active);	
					System.out.print("start recording");
				}
				else{
					recordToggle.setBackgroundResource(R.drawable.incall_3_normal);
					System.out.print("stop recording");
				}
			}
		}
		
		if(id == R.id.twocallsrecord){

			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
				
				View recordToggle = (View) findViewById(R.id.twocallsrecord);
				
				System.out.print("Recording");
				
				notifyTrigger(currentSession.isRecording() ? 17 : 16);
				
				if(currentSession.isRecording()){
					recordToggle.setBackgroundResource(R.drawable.twocalls_record_active);
					System.out.print("start recording");
				}
				else{
					recordToggle.setBackgroundResource(R.drawable.twocalls_record_normal);
					System.out.print("stop recording");
				}
			}
		}

		// Unlike the single-call speaker button, this one leaves the Bluetooth flags untouched.
		if(id == R.id.twocallsspeaker){
			View speakerToggle = (View) findViewById(R.id.twocallsspeaker);
			boolean speakerOn = prefs.getBoolean("speaker_stat", false);
			if(!speakerOn) {
				notifyTrigger(8);
				speakerToggle.setBackgroundResource(R.drawable.twocalls_speaker_active);
				prefs.putBoolean("speaker_stat", true);
			}
			else {
				notifyTrigger(9);
				speakerToggle.setBackgroundResource(R.drawable.twocalls_speaker_normal);
				prefs.putBoolean("speaker_stat", false);
			}	
		}
		
		if(id == R.id.twocallsmute){
			View muteToggle = (View) findViewById(R.id.twocallsmute);
			boolean muteOn = prefs.getBoolean("mute_stat", false);
			if(!muteOn) {
				notifyTrigger(4);
				muteToggle.setBackgroundResource(R.drawable.twocalls_mute_active);
				prefs.putBoolean("mute_stat", true);
			}
			else {
				notifyTrigger(5);
				muteToggle.setBackgroundResource(R.drawable.twocalls_mute_normal);
				prefs.putBoolean("mute_stat", false);
			}	
		}
		
		if(id == R.id.twocallskeypad){
			if (currentSession.getCallState() == SipCallSession.CONFIRMED) {
				notifyTrigger(18);
			}
		}
		
		// Sends 29 and then 27, in that order, and only for a confirmed call.
		if(id == R.id.twocallsjoin){
			if(currentSession.getCallState() == SipCallSession.CONFIRMED){
			
			notifyTrigger(29);
			notifyTrigger(27);
			
			}
		}
		
		if(id == R.id.twocallstransfer){
			if (currentSession.getCallState() == SipCallSession.CONFIRMED){
				
				boolean isTransferPending = prefs.getBoolean( "att_transfer",false);
				
				if (isTransferPending) {
					notifyTrigger(15);
				} else {
					notifyTrigger(14);
				}
			}
		}
		
		// swapPending is set even when the call is not confirmed. The swap then sends 11 and 29 in
		// that order.
		if(id == R.id.twocallsswip){
				swapPending=true;
				if(currentSession.getCallState() == SipCallSession.CONFIRMED){
					notifyTrigger(11);
					notifyTrigger(29);
				}
		}
	}

	/**
	 * Schedules a delayed update after the layout changed.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		// Each changed layout posts another delayed run, so several quick changes can run the
		// updater several times.
		if (changed) {

			layoutHandler.postDelayed(layoutRunnable, 100);
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {

		// Maps menu ids to the same trigger codes the buttons use. It returns true when handled,
		// so the menu stops processing, and false for any other id.
		int id = item.getItemId();
		if (id == R.id.takeCallButton) {
			notifyTrigger(2);
			return true;
		} else if (id == R.id.declineCallButton) {
			notifyTrigger(3);
			return true;
		} else if (id == R.id.videoCallButton) {
			// Video toggles between 20 when active and 19 otherwise. ZRTP below does the same with
			// 22 and 21.
			notifyTrigger(currentSession.isVideoActive() ? 20 : 19);
			return true;
		} else if (id == R.id.xferCallButton) {
			notifyTrigger(14);
			return true;
		} else if (id == R.id.zrtpAcceptance) {
			notifyTrigger(currentSession.isZrtpVerified() ? 22 : 21);
			return true;
		}

		return false;
	}

	@Override
	public void onMenuModeChange(MenuBuilder menu) {

	}

	/**
	 * Only one listener is kept, and each call replaces the previous one. Passing null makes
	 * notifyTrigger do nothing.
	 */
	public void setOnTriggerListener(TriggerListener l) {
		triggerListener = l;
	}

	/**
	 * Shows the given call (null: no call left) among the calls the in-call screen holds.
	 */
	public void setCallState(SipCallSession session) {
		// The session array comes from the activity's static activeSessions.
		setCallSessions(session, InCallActivity.activeSessions);
	}

	/**
	 * Shows the audio routing the service reports on the mute, speaker and Bluetooth buttons.
	 */
	public void setMediaState(MediaState mediaState) {
		// A null state is ignored. Each bit of mediaStatus sets one of the three main buttons. For
		// example, with only MICROPHONE_MUTE set, mute shows active and speaker and Bluetooth show
		// normal. The preferences are not written here, so onClick still toggles from the stored
		// flags.
		if (mediaState == null) {
			return;
		}
		int status = mediaState.mediaStatus;
		findViewById(R.id.mute_nn).setBackgroundResource((status & MediaState.MICROPHONE_MUTE) != 0
				? R.drawable.incall_mute_active : R.drawable.incall_mute_normal);
		findViewById(R.id.speaker_nn).setBackgroundResource((status & MediaState.SPEAKERPHONE_ON) != 0
				? R.drawable.incall_speaker_active : R.drawable.incall_speaker_normal);
		findViewById(R.id.incall_bluetooth).setBackgroundResource((status & MediaState.BLUETOOTH_ON) != 0
				? R.drawable.incall_blth_active : R.drawable.incall_blth_normal);
	}

/**
 * These fields are declared last but are assigned in initViews like the others. Declaration order
 * does not affect their use.
 */
View holdViewButton;

View switchToDeskButton;

View transferButton;

View attendedTransferButton;

View recordButton;

}
