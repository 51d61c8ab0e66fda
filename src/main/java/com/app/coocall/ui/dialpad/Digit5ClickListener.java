package com.app.coocall.ui.dialpad;

import android.view.View;

/**
 * Listener for the 5 key on the dialpad
 */
class Digit5ClickListener implements View.OnClickListener {
	final Dialerpage dialer;

	Digit5ClickListener(Dialerpage dialer) {
		this.dialer = dialer;
	}

	@Override
	public void onClick(View v) {
		dialer.appendDigit("5");
	}
}
