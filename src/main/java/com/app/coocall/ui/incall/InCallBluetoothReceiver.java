/*
 * Reacts to Bluetooth broadcasts during a call. An ACL connect routes audio to Bluetooth and off
 * the speaker and updates both buttons. An ACL disconnect turns Bluetooth audio off. Adapter on
 * and off changes are recorded in "bluetooth_enabled". The "bluetooth_started" preference makes
 * the connect and disconnect branches alternate, so a repeated broadcast of the same kind does
 * nothing.
 */
package com.app.coocall.ui.incall;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.coocall.R;

class InCallBluetoothReceiver extends BroadcastReceiver {

	final InCallActivity activity;

	InCallBluetoothReceiver(InCallActivity incallactivity) {
		activity = incallactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		System.out.println("btconn :: " + action);
		// Actions are matched by substring; "ACL_DISCONNECTED" does not match here because "ACL_"
		// is followed by "DIS".
		if (action.contains("ACL_CONNECTED")) {
			try {
				// Acts only with a bound service and when Bluetooth audio hasn't already been
				// started.
				if (activity.service != null
						&& !activity.prefs.getPreferenceBoolean("bluetooth_started", false)) {
					activity.prefs.setPreferenceBoolean("setblthdevice", true);
					// The buttons are static fields of InCallCard. An exception from them or from
					// the service ends the branch silently, possibly after some preferences were
					// already written.
					InCallCard.bluetoothButton
							.setBackgroundResource(R.drawable.incall_blth_active);
					if (activity.service != null) {
						activity.prefs.setPreferenceBoolean("bluetooth_started", true);
						activity.service.setBluetoothOn(true);
						activity.service.setSpeakerphoneOn(false);
					}
					activity.prefs.setPreferenceBoolean("bluetooth", true);
					activity.prefs.setPreferenceBoolean("speaker_stat", false);
					InCallCard.speakerButton
							.setBackgroundResource(R.drawable.incall_speaker_normal);
				}
			} catch (Exception exception1) {
				// audio routing failures are ignored
			}
		} else if (action.contains("ACL_DISCONNECTED")) {
			try {
				// Acts only if the connect branch started Bluetooth audio, and leaves the speaker
				// setting as it is.
				if (activity.service != null
						&& activity.prefs.getPreferenceBoolean(
								"bluetooth_started", false)) {
					activity.prefs.setPreferenceBoolean("setblthdevice", false);
					InCallCard.bluetoothButton
							.setBackgroundResource(R.drawable.incall_blth_normal);
					if (activity.service != null) {
						activity.prefs.setPreferenceBoolean("bluetooth_started", false);
						activity.service.setBluetoothOn(false);
					}
					activity.prefs.setPreferenceBoolean("bluetooth", false);
				}
			} catch (Exception exception) {
				// audio routing failures are ignored
			}
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
				&& intent
						.getIntExtra(BluetoothAdapter.EXTRA_STATE,
								-1) == BluetoothAdapter.STATE_OFF)
			activity.prefs.setPreferenceBoolean("bluetooth_enabled", false);
		else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
				&& intent
						.getIntExtra(BluetoothAdapter.EXTRA_STATE,
								-1) == BluetoothAdapter.STATE_ON)
			activity.prefs.setPreferenceBoolean("bluetooth_enabled", true);
	}
}
