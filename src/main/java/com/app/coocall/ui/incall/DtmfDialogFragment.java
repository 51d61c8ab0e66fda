/*
 * Builds a three-column grid of twelve buttons inside an alert dialog and listens to every one of
 * them. Each press turns the button's character into an Android key code, which the bound service
 * of the hosting InCallActivity sends on the call whose id the caller put in the arguments.
 */
package com.app.coocall.ui.incall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

import com.app.coocall.R;
import com.app.coocall.utils.AppLog;

/**
 * Keypad that sends each key pressed as a DTMF digit on the call given as argument "call_id".
 */
public class DtmfDialogFragment extends DialogFragment implements View.OnClickListener {

	/**
	 * One character per key in row order, so the three columns show 123, 456, 789 and *0#.
	 */
	private static final String KEYS = "123456789*0#";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GridLayout keypad = new GridLayout(getActivity());
		keypad.setColumnCount(3);
		for (int i = 0; i < KEYS.length(); i++) {
			Button key = new Button(getActivity());
			key.setText(KEYS.substring(i, i + 1));
			key.setOnClickListener(this);
			keypad.addView(key);
		}
		return new AlertDialog.Builder(getActivity()).setView(keypad)
				.setNegativeButton(R.string.cancel, new DtmfDismissListener(this)).create();
	}

	@Override
	public void onClick(View view) {
		char key = ((Button) view).getText().charAt(0);
		// Digit key codes run in sequence from KEYCODE_0, so '7' gives KEYCODE_0 + 7, which is
		// KEYCODE_7.
		int keyCode = key == '*' ? KeyEvent.KEYCODE_STAR : key == '#' ? KeyEvent.KEYCODE_POUND
				: KeyEvent.KEYCODE_0 + (key - '0');
		// The cast requires the hosting activity to be InCallActivity. A failed remote call is
		// only logged and the keypad stays open.
		try {
			((InCallActivity) getActivity()).service.sendDtmf(getArguments().getInt("call_id"), keyCode);
		} catch (RemoteException e) {
			AppLog.error("DtmfDialogFragment", "Can't send the DTMF digit", e);
		}
	}
}
