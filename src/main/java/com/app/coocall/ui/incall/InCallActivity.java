/*
 * Binds to the SIP service and registers for call, media and SAS broadcasts and for Bluetooth
 * changes. It fills two InCallInfoGrid lists, each fed by its own CallSessionAdapter. Card buttons
 * reach onTrigger, which turns a trigger number into a service request, a contact chooser, a
 * transfer or notes dialog, or the conference screen. The call-waiting dialog and its flag are
 * static so CallWaitingCloseListener can reach them. When the last call ends, onCallEnded writes 0
 * to the flag file, tells the conference screen to close and schedules this screen to close 2000
 * ms later.
 */
package com.app.coocall.ui.incall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.ISipService;
import com.app.coocall.api.MediaState;
import com.app.coocall.api.PhoneNumberParser;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipProfile;
import com.app.coocall.config.AppConstants;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.CallWaitingDialog;
import com.app.coocall.ui.contacts.ScreenInCallContacts;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.widgets.ScreenLocker;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * The in-call screen: shows the calls of the SIP service as cards (active calls above, held calls
 * below) and carries out what the cards' buttons ask for. It closes a moment after the last call.
 */
public class InCallActivity extends Activity implements TriggerListener, ProximityClient {
	private static final String THIS_FILE = "InCallActivity";

	/**
	 * Static so CallWaitingCloseListener can dismiss it without a reference to the activity; every
	 * onCreate replaces it.
	 */
	static CallWaitingDialog optionsDialog;
	static boolean dialogShowing;
	/**
	 * isActive reads this under sessionLock, and onTrigger and showTransferDialog walk it to act
	 * on the calls other than the one triggered.
	 */
	static SipCallSession[] activeSessions;
	/**
	 * Holds the last transfer or notes dialog shown; each new dialog replaces the reference.
	 */
	static Dialog callDialog;
	static boolean callDialogCancelable;
	/**
	 * Made once per process by the first onCreate and kept afterwards; onCallWaiting depends on it
	 * already existing.
	 */
	private static ToneGenerator toneGenerator;

	AppPreferences prefs;
	ISipService service;
	boolean serviceConnected;
	/**
	 * Held while isActive walks activeSessions.
	 */
	final Object sessionLock = new Object();
	MediaState lastMediaState;
	InCallCard mainCard;
	InCallCard secondaryCard;
	InCallInfoGrid layoutHelper;
	InCallInfoGrid heldCallsView;
	InCallInfoGrid activeCallsView;
	TextView callerIcon;
	int singleCallStyle = Typeface.NORMAL;
	/**
	 * The two adapters differ only in the boolean given to CallSessionAdapter; callAdapter feeds
	 * the active list and cardAdapter the held list.
	 */
	CallSessionAdapter callAdapter;
	CallSessionAdapter cardAdapter;
	/**
	 * Acquiring this lock also turns the screen on. Each release is guarded by isHeld, because
	 * releasing a lock that is not held throws.
	 */
	PowerManager.WakeLock wakeLock;
	PowerManager.WakeLock screenLock;
	SurfaceView proximityView;
	SipCallSession callInfo;

	private ServiceConnection connection;
	private BroadcastReceiver callReceiver;
	private BroadcastReceiver bluetoothReceiver;
	private CallProximityManager proximityManager;
	/**
	 * Keeps at most one pending close: onCallEnded cancels the earlier timer before scheduling,
	 * and onDestroy cancels it.
	 */
	private Timer quitTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_main);
		prefs = new AppPreferences(this);
		// Null when the launching intent carries no call_info extra.
		callInfo = getIntent().getParcelableExtra("call_info");
		// Writes 1 to the flag file; onCallEnded writes 0 again.
		setCallInProgress(1);
		optionsDialog = new CallWaitingDialog(this);
		if (toneGenerator == null) {
			// Volume 80 on ToneGenerator's 0 to 100 scale, on the voice call stream, so the
			// waiting beep plays in the call audio.
			toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
		}
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.app.coocall:InCall");

		callerIcon = (TextView) findViewById(R.id.call_count);
		activeCallsView = (InCallInfoGrid) findViewById(R.id.active_calls);
		heldCallsView = (InCallInfoGrid) findViewById(R.id.held_calls);
		layoutHelper = activeCallsView;
		// The first card of each list, given the preferred call before the lists are bound
		mainCard = new InCallCard(this, null);
		// InCallInfoGrid.refresh passes the existing child at each position to the adapter as the
		// old view, so these cards are reused for position 0 instead of new ones being made.
		activeCallsView.addView(mainCard);
		secondaryCard = new InCallCard(this, null);
		heldCallsView.addView(secondaryCard);
		callAdapter = new CallSessionAdapter(this, true);
		activeCallsView.setAdapter(callAdapter);
		cardAdapter = new CallSessionAdapter(this, false);
		heldCallsView.setAdapter(cardAdapter);

		// Proximity sensing is started in onResume and stopped in onPause, so it runs only while
		// the screen is in the foreground.
		proximityManager = new CallProximityManager(this, this, new ScreenLocker(this));
		connection = new InCallServiceConnection(this);
		// The package is set so the bind stays inside this app. onTrigger drops every trigger
		// while service is still null.
		bindService(new Intent("com.app.coocall.service.SipService").setPackage(getPackageName()), connection,
				BIND_AUTO_CREATE);

		callReceiver = new InCallBroadcastReceiver(this);
		// All three actions go to one InCallBroadcastReceiver. Each registration here has a
		// matching unregister in onDestroy.
		IntentFilter filter = new IntentFilter("com.app.coocall.service.CALL_CHANGED");
		filter.addAction("com.app.coocall.service.MEDIA_CHANGED");
		filter.addAction("com.app.coocall.service.SHOW_SAS");
		registerReceiver(callReceiver, filter);
		bluetoothReceiver = new InCallBluetoothReceiver(this);
		filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bluetoothReceiver, filter);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent. The flag is written again
		// because a new call has arrived.
		setIntent(intent);
		callInfo = intent.getParcelableExtra("call_info");
		setCallInProgress(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		proximityManager.startListening();
	}

	@Override
	protected void onPause() {
		super.onPause();
		proximityManager.stopListening();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registrations and the binding made in onCreate. The timer is cancelled so no
		// close task runs after the screen is destroyed.
		unregisterReceiver(callReceiver);
		unregisterReceiver(bluetoothReceiver);
		unbindService(connection);
		if (quitTimer != null) {
			quitTimer.cancel();
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.media_control);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any item opens media control, since onCreateOptionsMenu adds only one item.
		startActivity(new Intent(this, InCallMediaControl.class));
		return true;
	}

	/** The call-in-progress flag other screens read: first byte of abc.txt, 0 when no call is up. */
	private void setCallInProgress(int flag) {
		try {
			// MODE_PRIVATE replaces the file and write(int) stores only the low byte, so a
			// successful write leaves exactly one flag byte.
			FileOutputStream out = openFileOutput("abc.txt", MODE_PRIVATE);
			out.write(flag);
			out.close();
		} catch (Exception e) {
			// A failed write is only logged and the call screen carries on.
			AppLog.error(THIS_FILE, "Can't write the call flag", e);
		}
	}

	/** A call that is still up wins over an ended one, an active one over a held one. */
	SipCallSession selectPreferredCall(SipCallSession call, SipCallSession best) {
		// If best is ended and call is still up, call wins. If both are ended, best stays, so the
		// first ended call seen is kept.
		if (best == null || best.isAfterEnded() && !call.isAfterEnded()) {
			return call;
		}
		// If best is held locally and call is neither held nor ended, call wins. Between two held
		// calls, best stays.
		if (best.isLocalHeld() && !call.isLocalHeld() && !call.isAfterEnded()) {
			return call;
		}
		return best;
	}

	/** No call is left: the screen closes (QuitTimerTask) unless a new call comes meanwhile. */
	void onCallEnded() {
		// The flag and the transfer and add-call modes are reset before CONF_CLOSE tells the
		// conference screen to close.
		setCallInProgress(0);
		prefs.putBoolean("att_transfer", false);
		prefs.putBoolean("add_call", false);
		sendBroadcast(new Intent("com.app.coocall.CONF_CLOSE").setPackage(getPackageName()));
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (quitTimer != null) {
			quitTimer.cancel();
		}
		// A new Timer is made each time because a cancelled Timer throws if asked to schedule
		// again.
		quitTimer = new Timer("Quit-timer");
		quitTimer.schedule(new QuitTimerTask(this), 2000);
	}

	/** A second call rings while one is up. */
	static void onCallWaiting() {
		// Plays 300 ms of the call-waiting supervisory tone.
		toneGenerator.startTone(ToneGenerator.TONE_SUP_CALL_WAITING, 300);
	}

	@Override
	public boolean isActive() {
		// Returns true as soon as one call is not ended; a null array, or every call ended, gives
		// false.
		synchronized (sessionLock) {
			if (activeSessions != null) {
				for (SipCallSession call : activeSessions) {
					if (!call.isAfterEnded()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void setActive(boolean locked) {
		// Proximity lock changes are only logged.
		AppLog.debug(THIS_FILE, "Proximity lock " + locked);
	}

	/** Carries out the card's trigger (see InCallCard.onClick) on the call it shows. */
	@Override
	public void onTrigger(int trigger, SipCallSession call) {
		if (service == null) {
			return;
		}
		int callId = call.getCallId();
		try {
			switch (trigger) {
			case 1: // hang up
			case 3: // decline
				// Hang up and decline both end the call with code 0.
				service.hangUp(callId, 0);
				break;
			case 2:
				// 200 is the SIP OK status, which answers the call.
				service.answer(callId, 200);
				break;
			case 4:
			case 5:
				// 4 mutes and 5 unmutes. The same pairing gives 6 and 7 for Bluetooth on and off,
				// and 8 and 9 for speaker on and off.
				service.setMicrophoneMute(trigger == 4);
				break;
			case 6:
			case 7:
				service.setBluetoothOn(trigger == 6);
				break;
			case 8:
			case 9:
				service.setSpeakerphoneOn(trigger == 8);
				break;
			case 11:
				toggleHold(call);
				break;
			case 13:
				// type_call Normal marks a plain added call.
				pickContact(call, "AddCall", "Normal");
				break;
			case 30: // attended transfer: call the target first, then transfer to that call (15)
				pickContact(call, "AddCall", "AttndTrnsfr");
				break;
			case 14:
				pickContact(call, "Transfer", "Normal");
				break;
			case 15:
				showTransferDialog(call);
				break;
			case 18:
				// The call id travels in the fragment arguments, which the FragmentManager keeps
				// when it recreates the keypad.
				DtmfDialogFragment dtmf = new DtmfDialogFragment();
				Bundle args = new Bundle();
				args.putInt("call_id", callId);
				dtmf.setArguments(args);
				dtmf.show(getFragmentManager(), "dtmf");
				break;
			case 24:
				showNotesDialog();
				break;
			case 27: // join: every call taken off hold (also one 29 is holding), shown in the conference screen
				// Only calls still up are resumed. A RemoteException leaves the loop early and
				// skips opening the conference screen.
				for (SipCallSession other : activeSessions) {
					if (!other.isAfterEnded()) {
						service.reinvite(other.getCallId(), true);
					}
				}
				startActivity(new Intent("com.app.coocall.phone.action.INCALLCONFERENCE").putExtra("call_info", call));
				break;
			case 28: // a second call starts: the others go on hold
			case 29: // swap: the others take the hold state this call had
			case 50: // end the others before answering this one
				// Example for 29 with this call A held and another call B up: B is not skipped,
				// and because A is held, B is put on hold. If A is not held, B is resumed instead.
				// For 28, only other calls that are active are held.
				for (SipCallSession other : activeSessions) {
					if (other.getCallId() == callId || other.isAfterEnded()) {
						continue;
					}
					// Trigger 50 hangs up every other call still up.
					if (trigger == 50) {
						service.hangUp(other.getCallId(), 0);
					} else if (trigger == 28 ? other.isActive() : call.isLocalHeld()) {
						service.hold(other.getCallId());
					} else if (trigger == 29) {
						service.reinvite(other.getCallId(), true);
					}
				}
				break;
			default:
				break;
			}
		} catch (RemoteException e) {
			// After a failed remote call is logged, the trigger has no further effect.
			AppLog.error(THIS_FILE, "Was not able to call service method", e);
		}
	}

	/** Holds or resumes the call, and records it on the PBX (HoldRecordTask / UnholdRecordTask). */
	private void toggleHold(SipCallSession call) throws RemoteException {
		// Uses the account with database id 1. Settings missing from prefs fall back to the
		// AppConstants defaults.
		SipProfile account = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		String apiUrl = prefs.getString("APItarget", AppConstants.apiTargetDefault);
		String clientId = prefs.getString("OAuthClientId", AppConstants.oauthClientIdDefault);
		String secret = prefs.getString("OAuthSecret", AppConstants.oauthSecretDefault);
		String tokenUrl = prefs.getString("Token_url", AppConstants.tokenUrlDefault);
		String tokenUser = prefs.getString("Token_un", AppConstants.tokenUserDefault);
		String tokenPassword = prefs.getString("Token_pw", AppConstants.tokenPasswordDefault);
		Runnable record;
		// The current hold state decides the action: a held call is resumed by reinvite, and any
		// other call is put on hold.
		if (call.isLocalHeld()) {
			service.reinvite(call.getCallId(), true);
			record = new UnholdRecordTask(this, apiUrl, clientId, call, account.domain, account.username,
					secret, tokenUrl, tokenUser, tokenPassword);
		} else {
			service.hold(call.getCallId());
			record = new HoldRecordTask(this, apiUrl, clientId, call, account.domain, account.username,
					secret, tokenUrl, tokenUser, tokenPassword);
		}
		// The record task runs on its own thread, so the recording request stays off the UI
		// thread.
		new Thread(record).start();
	}

	/** Opens the contact chooser to add a call or to transfer this one. */
	private void pickContact(SipCallSession call, String type, String typeCall) {
		Intent pick = new Intent(this, ScreenInCallContacts.class);
		pick.putExtra("type", type);
		pick.putExtra("type_call", typeCall);
		// The call id is sent as a String, so the chooser has to read it as one.
		pick.putExtra("call_id", String.valueOf(call.getCallId()));
		startActivity(pick);
	}

	/** Offers the other calls to transfer this one to. */
	private void showTransferDialog(SipCallSession call) {
		// targets and names are filled together, so item i of the dialog names targets.get(i).
		ArrayList<SipCallSession> targets = new ArrayList<SipCallSession>();
		ArrayList<String> names = new ArrayList<String>();
		for (SipCallSession other : activeSessions) {
			if (other.getCallId() != call.getCallId() && !other.isAfterEnded()) {
				targets.add(other);
				names.add(PhoneNumberParser.formatForDisplay(other.getRemoteContact()));
			}
		}
		callDialog = new AlertDialog.Builder(this).setTitle(R.string.transfertocall)
				.setItems(names.toArray(new String[0]), new CallTransferDialogListener(this, call, targets))
				.setNegativeButton(R.string.cancel, new InCallDialogDismissListener(this)).create();
		callDialog.show();
	}

	private void showNotesDialog() {
		EditText notes = new EditText(this);
		// Starts from the saved notes. CallNotesDialogListener is given the EditText so it can
		// read the new text on Save.
		notes.setText(prefs.getString("call_notes", ""));
		callDialog = new AlertDialog.Builder(this).setTitle(R.string.call_notes).setView(notes)
				.setPositiveButton(R.string.save, new CallNotesDialogListener(this, notes))
				.setNegativeButton(R.string.cancel, new InCallDialogDismissListener(this)).create();
		callDialog.show();
	}
}
