/*
 * Reads the service's calls into a text list on create and on every CALL_CHANGED broadcast. Each
 * control button is wired to its own listener class, and those classes read and write the shared
 * prefs and the button views. Each button's look comes from the saved prefs conf_HOLD, mute_stat,
 * speaker_stat and bluetooth, not from the service. Three receivers are registered in onCreate and
 * removed in onDestroy. The CONF_CLOSE broadcast, sent by InCallActivity when the last call ends,
 * reaches ConferenceCloseReceiver.
 */
package com.app.coocall.ui.incall;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.PhoneNumberParser;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;

/**
 * The conference screen: the calls joined together, with mute, speaker, Bluetooth, hold all / resume
 * all, the choice of the call to put on hold, and back to the single calls.
 */
public class InCallConference extends Activity {

	AppPreferences prefs;
	/**
	 * Holds the last list read by refresh; ConferenceSplitListener walks it to resume each call.
	 * It keeps its previous value when a refresh fails.
	 */
	SipCallSession[] callSessions;
	View holdButton;
	View muteButton;
	View speakerButton;
	View bluetoothButton;
	BroadcastReceiver registeredReceiver;
	Context context;
	SipCallSession callInfo;
	/**
	 * Points to this same object, as context does, for code holding the conference.
	 */
	InCallConference callController;

	private BroadcastReceiver closeReceiver;
	/** Lists the calls again when the SIP service reports a change, e.g. a held call taken back by Join. */
	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};
	private TextView callsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_conference);
		prefs = new AppPreferences(this);
		context = this;
		callController = this;
		callInfo = getIntent().getParcelableExtra("call_info");
		callsView = (TextView) findViewById(R.id.conf_calls);

		holdButton = findViewById(R.id.conf_hold);
		holdButton.setOnClickListener(new HoldToggleListener(this));
		// The drawable only mirrors the pref at creation. HoldToggleListener and the receivers
		// keep it current afterwards.
		holdButton.setBackgroundResource(prefs.getBoolean("conf_HOLD", false) ? R.drawable.conf_hold_active
				: R.drawable.conf_hold_normal);
		muteButton = findViewById(R.id.conf_mute);
		muteButton.setOnClickListener(new MuteToggleListener(this));
		muteButton.setBackgroundResource(prefs.getBoolean("mute_stat", false) ? R.drawable.conf_mute_active
				: R.drawable.conf_mute_normal);
		speakerButton = findViewById(R.id.conf_speaker);
		speakerButton.setOnClickListener(new SpeakerToggleListener(this));
		speakerButton.setBackgroundResource(prefs.getBoolean("speaker_stat", false) ? R.drawable.conf_speaker_active
				: R.drawable.conf_speaker_normal);
		bluetoothButton = findViewById(R.id.conf_bluetooth);
		bluetoothButton.setOnClickListener(new BluetoothToggleListener(this));
		bluetoothButton.setBackgroundResource(prefs.getBoolean("bluetooth", false) ? R.drawable.confrence_blth_active
				: R.drawable.confrence_blth_normal);
		findViewById(R.id.conf_hold_one).setOnClickListener(new HoldDialogClickListener(this));
		findViewById(R.id.conf_split).setOnClickListener(new ConferenceSplitListener(this));

		registeredReceiver = new ConferenceBluetoothReceiver(this);
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(registeredReceiver, filter);
		closeReceiver = new ConferenceCloseReceiver(this);
		registerReceiver(closeReceiver, new IntentFilter("com.app.coocall.CONF_CLOSE"));
		// Registered before the first refresh, so any later call change redraws the list.
		registerReceiver(callReceiver, new IntentFilter("com.app.coocall.service.CALL_CHANGED"));
		refresh();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(closeReceiver);
		unregisterReceiver(callReceiver);
		try {
			unregisterReceiver(registeredReceiver);
		} catch (IllegalArgumentException e) {
			// ConferenceCloseReceiver unregistered it already
		}
		super.onDestroy();
	}

	void setCallInfo(SipCallSession call) {
		callInfo = call;
	}

	/** Reads the calls of the conference again from the service and lists them. */
	void refresh() {
		try {
			// Needs SipHome.sipService to be bound already. On a RemoteException the previous list
			// and text stay as they were.
			callSessions = SipHome.sipService.getCalls();
		} catch (RemoteException e) {
			AppLog.error("InCallConference", "Not able to retrieve calls", e);
			return;
		}
		StringBuilder names = new StringBuilder();
		// Writes one line per call, each ending in a newline, so two calls give two lines.
		for (SipCallSession call : callSessions) {
			names.append(PhoneNumberParser.formatForDisplay(call.getRemoteContact())).append('\n');
		}
		callsView.setText(names);
	}
}
