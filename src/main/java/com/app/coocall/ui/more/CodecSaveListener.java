/*
 * Saves the codec order shown in the list and turns it into priorities. The first five adapter
 * entries are walked in order. Each enabled one (preference "name/8000/1" true) gets a
 * narrowband/wideband priority pair that drops by 10 per place, and each disabled one gets 0.
 * Their names are stored as "C0" to "C4", with the list size under "Codec_size". If none is
 * enabled, G729 is given the top pair; then preferences are committed, priorities applied, the SIP
 * stack restarted and the activity closed.
 */
package com.app.coocall.ui.more;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;

import com.app.coocall.service.RemoteServiceException;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.CodecPriorityStore;

/**
 * 
 * Click listener to save or update the codec selection
 *
 */
class CodecSaveListener implements View.OnClickListener {
	private final CodecSettings codecSettings;

	CodecSaveListener(CodecSettings codecSettings) {
		this.codecSettings = codecSettings;

	}

	public void onClick(View v) {

		String codecName = null;
		CodecPriorityStore CodecStore = new CodecPriorityStore(
				codecSettings.getApplicationContext());
		// Counts enabled codecs among the first five; stays 0 when the list is empty.
		int atleastoneadded = 0;
		int codeclistSize = codecSettings.codecAdapter
				.getCount();
		SharedPreferences.Editor editor = codecSettings.preferences
				.edit();
		// The full count is stored, even when it is larger than the five names saved below.
		editor.putInt("Codec_size", codeclistSize);

		for (int i = 0; i < codeclistSize; i++) {

			if (i == 0) { // 1st item is the highest priority
				codecName = (String) codecSettings.codecAdapter.getItem(0);
				if (codecSettings.preferences.getBoolean(
						codecName + "/8000/1", false)) {

					// Position 0 gets nb 100 and wb 105; each later position lowers both by 10, so
					// position 3 gets 70 and 75.
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "100");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "105");

					atleastoneadded++;
				} else {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "0");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "0");
				}
				// The name is saved whether or not the codec is enabled, so the stored order keeps
				// disabled codecs in their places.
				editor.putString("C0", (String) codecSettings.codecAdapter
						.getItem(0));
			} else if (i == 1) {
				codecName = (String) codecSettings.codecAdapter.getItem(1);
				if (codecSettings.preferences.getBoolean(
						codecName + "/8000/1", false)) {
					atleastoneadded++;
					
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "90");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "95");
				} else {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "0");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "0");
				}
				editor.putString("C1", (String) codecSettings.codecAdapter
						.getItem(1));
			} else if (i == 2) {
				codecName = (String) codecSettings.codecAdapter.getItem(2);
				if (codecSettings.preferences.getBoolean(
						codecName + "/8000/1", false)) {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "80");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "85");

					atleastoneadded++;
				} else {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "0");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "0");
				}
				editor.putString("C2", (String) codecSettings.codecAdapter
						.getItem(2));
			} else if (i == 3) {
				codecName = (String) codecSettings.codecAdapter.getItem(3);
				if (codecSettings.preferences.getBoolean(
						codecName + "/8000/1", false)) {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "70");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "75");

					atleastoneadded++;
				} else {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "0");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "0");
				}
				editor.putString("C3", (String) codecSettings.codecAdapter
						.getItem(3));
			} else if (i == 4) {
				codecName = (String) codecSettings.codecAdapter.getItem(4);
				if (codecSettings.preferences.getBoolean(
						codecName + "/8000/1", false)) {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "60");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "65");

					atleastoneadded++;
				} else {
					CodecStore.setCodecPriority(codecName + "/8000/1", "nb", "0");
					CodecStore.setCodecPriority(codecName + "/8000/1", "wb", "0");
				}
				editor.putString("C4", (String) codecSettings.codecAdapter
						.getItem(4));
			}

		}// for end
		// no codec selected: fall back to G729
		if (atleastoneadded == 0) {
			// Runs after the loop, so it overrides the 0 pair a disabled G729 entry got there;
			// 110/115 is above every pair the loop can set.
			CodecStore.setCodecPriority("G729/8000/1", "nb", "110");
			CodecStore.setCodecPriority("G729/8000/1", "wb", "115");
		}

		editor.commit();
		try {
			codecSettings.applyCodecPriorities();
		} catch (RemoteServiceException e) {
		}
		try {
			// The stack is stopped and started through the static service in SipHome; a
			// RemoteException is only printed and the activity still finishes.
			SipHome.sipService.stopSipStack();
			SipHome.sipService.startSipStack();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		codecSettings.finish();

	}
}
