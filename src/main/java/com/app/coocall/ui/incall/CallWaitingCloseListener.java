/*
 * Click handler that closes InCallActivity's static call-waiting dialog and clears the flag
 * recording that it is shown.
 */
package com.app.coocall.ui.incall;

import android.view.View;

class CallWaitingCloseListener implements View.OnClickListener {
	final CardClickListener parent;

	CallWaitingCloseListener(CardClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(View v) {
		InCallActivity.optionsDialog.dismiss();
		InCallActivity.dialogShowing = false;
	}
}
