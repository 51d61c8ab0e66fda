package com.app.coocall.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceView;

import com.app.coocall.api.ISipService;
import com.app.coocall.api.MediaState;
import com.app.coocall.api.PhoneNumberParser;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.CallLogDao;
import com.app.coocall.db.DBProvider;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;

import org.pjsip.pjsua.pjsua;

import java.util.LinkedHashMap;

/**
 * The SIP service (action com.app.coocall.service.SipService): registers account row 1 through the
 * SIP stack and keeps its calls. It reports the registration in the accounts provider's status row
 * of the account (SipProfile.ACCOUNT_STATUS_URI: code 100 while registering, then the registrar's
 * answer; no row while the account is not registered), starts the in-call screen for each new call,
 * records each ended call in the call history, and broadcasts:
 * <ul>
 * <li>com.app.coocall.service.CALL_CHANGED and com.app.coocall.CallStatus (int "callStatus", the
 * call's state; SipCallSession "callInfo") on each change of a call;</li>
 * <li>com.app.coocall.APP_CALLERROR (String "CALLERROR", the reason) when an outgoing call fails;</li>
 * <li>com.app.coocall.service.MEDIA_CHANGED when mute, speaker or Bluetooth change;</li>
 * <li>com.app.coocall.service.SHOW_SAS ("call_info", android.intent.extra.SUBJECT the SAS) when a
 * call's media is ZRTP;</li>
 * <li>com.app.coocall.APP_BLF_Status (String "BLFStatus", String "BLFUser" the buddy's URI).</li>
 * </ul>
 */
public class SipService extends Service implements pjsua.Callback {
	private static final String THIS_FILE = "SipService";

	private final SipBinder binder = new SipBinder();
	private final Handler handler = new Handler();
	/** The registered account, null while the stack has none. */
	private SipProfile account;
	/** The calls by id; an ended call stays until the next call starts. */
	private final LinkedHashMap<Integer, SipCallSession> calls = new LinkedHashMap<Integer, SipCallSession>();
	private int mediaStatus;
	/** On a new network the account registers again; the screens then re-subscribe the BLF buddies (isNetworkChanged). */
	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isInitialStickyBroadcast()) {
				new AppPreferences(context).putBoolean("isNetworkChanged", true);
				stopStack();
				startStack();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		pjsua.init(this);
		startStack();
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startStack();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(networkReceiver);
		stopStack();
		super.onDestroy();
	}

	/** The stack has no video, so there is no window to show. */
	public static void setVideoWindow(int callId, SurfaceView window, boolean local) {
	}

	private synchronized void startStack() {
		if (account != null) {
			return;
		}
		SipProfile profile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		if (profile.id != -1) {
			account = profile;
			writeStatus(100, "Trying");
			pjsua.acc_add(profile.username, profile.password, profile.regUri, profile.regTimeout);
		}
	}

	private synchronized void stopStack() {
		if (account != null) {
			pjsua.acc_del();
			clearStatus();
			account = null;
		}
	}

	private void clearStatus() {
		getContentResolver().delete(ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_URI, account.id), null, null);
	}

	private void writeStatus(int code, String text) {
		ContentValues values = new ContentValues();
		values.put("id", account.id);
		values.put("status_code", code);
		values.put("status_text", text);
		getContentResolver().insert(SipProfile.ACCOUNT_STATUS_URI, values);
	}

	@Override
	public void on_reg_state(int code, String reason, int expires) {
		AppLog.debug(THIS_FILE, "Registration: " + code + " " + reason + ", expires " + expires);
		if (code == 200 && expires == 0) {
			clearStatus();
		} else {
			writeStatus(code, reason);
		}
	}

	@Override
	public void on_incoming_call(pjsua.Call call) {
		newCall(call);
	}

	@Override
	public void on_call_state(pjsua.Call call) {
		SipCallSession session = changed(call);
		if (session.getCallState() != SipCallSession.DISCONNECTED) {
			return;
		}
		if (!call.incoming && call.connectStart == 0 && call.lastCode >= 300) {
			sendBroadcast(new Intent("com.app.coocall.APP_CALLERROR").putExtra("CALLERROR", call.lastReason));
		}
		CallLogDao history = new CallLogDao(this);
		history.open();
		history.insertCall(PhoneNumberParser.formatForDisplay(call.remote), null, call.startTime,
				call.connectStart == 0 ? 0 : (SystemClock.elapsedRealtime() - call.connectStart) / 1000,
				!call.incoming ? CallLogDao.OUTGOING : call.connectStart == 0 ? CallLogDao.MISSED : CallLogDao.INCOMING);
		history.close();
		for (SipCallSession other : binder.getCalls()) {
			if (!other.isAfterEnded()) {
				return;
			}
		}
		// The last call has ended: the next one starts unmuted, on the earpiece.
		binder.setMicrophoneMute(false);
		binder.setSpeakerphoneOn(false);
	}

	@Override
	public void on_buddy_state(String uri, String status) {
		sendBroadcast(new Intent("com.app.coocall.APP_BLF_Status").putExtra("BLFStatus", status).putExtra("BLFUser", uri));
	}

	@Override
	public void on_zrtp_show_sas(pjsua.Call call, String sas) {
		sendBroadcast(new Intent("com.app.coocall.service.SHOW_SAS").putExtra("call_info", snapshot(call))
				.putExtra(Intent.EXTRA_SUBJECT, sas));
	}

	private void newCall(pjsua.Call call) {
		synchronized (calls) {
			calls.values().removeIf(SipCallSession::isAfterEnded);
		}
		startActivity(new Intent("com.app.coocall.phone.action.INCALL").setPackage(getPackageName())
				.putExtra("call_info", changed(call)).setFlags(0x30000000));
	}

	/** Keeps a new snapshot of the call and tells the screens. */
	private SipCallSession changed(pjsua.Call call) {
		SipCallSession session = snapshot(call);
		synchronized (calls) {
			calls.put(call.id, session);
		}
		sendBroadcast(new Intent("com.app.coocall.service.CALL_CHANGED"));
		sendBroadcast(new Intent("com.app.coocall.CallStatus").putExtra("callStatus", session.getCallState())
				.putExtra("callInfo", session));
		return session;
	}

	private static SipCallSession snapshot(pjsua.Call call) {
		SipCallSession session = new SipCallSession();
		session.callId = call.id;
		session.callState = call.state;
		session.lastStatusCode = call.lastCode;
		session.lastStatusComment = call.lastReason;
		session.remoteContact = call.remote;
		session.sipCallId = call.sipCallId;
		session.connectStart = call.connectStart;
		session.incoming = call.incoming;
		session.localHeld = call.localHold;
		session.zrtpVerified = call.zrtpVerified;
		return session;
	}

	private void media(int flag, boolean on) {
		mediaStatus = on ? mediaStatus | flag : mediaStatus & ~flag;
		sendBroadcast(new Intent("com.app.coocall.service.MEDIA_CHANGED"));
	}

	private AudioManager audio() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	private class SipBinder extends Binder implements ISipService {

		public void startSipStack() {
			startStack();
		}

		public void stopSipStack() {
			stopStack();
		}

		public void restartSipStack() {
			handler.post(() -> {
				stopStack();
				startStack();
			});
		}

		public void setAccountRegistration(int accountId, int renew) {
			pjsua.acc_set_registration(renew != 0);
		}

		public void sendCommand(int command, int arg) {
			if (command == 1) {
				stopStack();
			}
		}

		public void makeCall(String number, int accountId, Bundle options) {
			if (account != null) {
				newCall(pjsua.call_make_call(number.startsWith("sip:") ? number : "sip:" + number + "@" + account.domain));
			}
		}

		public void answer(int callId, int code) {
			pjsua.call_answer(callId, code);
		}

		public void hangUp(int callId, int code) {
			pjsua.call_hangup(callId, code);
		}

		public void hold(int callId) {
			pjsua.call_set_hold(callId);
		}

		public void reinvite(int callId, boolean unhold) {
			pjsua.call_reinvite(callId, unhold);
		}

		public void transferCall(int callId, int otherCallId, int flags) {
			pjsua.call_xfer_replaces(callId, otherCallId);
		}

		public void transferCall(int callId, String uri) {
			pjsua.call_xfer(callId, uri);
		}

		public void sendDtmf(int callId, int keyCode) {
			pjsua.call_dial_dtmf(callId, "0123456789*#".substring(keyCode - KeyEvent.KEYCODE_0, keyCode - KeyEvent.KEYCODE_0 + 1));
		}

		public SipCallSession[] getCalls() {
			synchronized (calls) {
				return calls.values().toArray(new SipCallSession[calls.size()]);
			}
		}

		public MediaState getCurrentMediaState() {
			MediaState state = new MediaState();
			state.mediaStatus = mediaStatus;
			return state;
		}

		public long getSignalLevels(int callId) {
			return pjsua.get_signal_levels(callId);
		}

		public void confirmSas(int callId) {
			pjsua.zrtp_sas_verified(callId);
		}

		public void setMicrophoneMute(boolean on) {
			pjsua.set_mic_mute(on);
			media(MediaState.MICROPHONE_MUTE, on);
		}

		public void setSpeakerphoneOn(boolean on) {
			audio().setSpeakerphoneOn(on);
			media(MediaState.SPEAKERPHONE_ON, on);
		}

		public void setBluetoothOn(boolean on) {
			audio().setBluetoothScoOn(on);
			media(MediaState.BLUETOOTH_ON, on);
		}

		public void addBuddy(String uri) {
			pjsua.buddy_add(uri);
		}

		public void removeBuddy(String uri) {
			pjsua.buddy_del(uri);
		}
	}
}
