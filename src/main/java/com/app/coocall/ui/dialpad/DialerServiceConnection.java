/*
 * Binds the SIP service for the dialer. On connect it wraps the binder with
 * SipServiceBinder.asInterface and stores it in the static DialerFragment.sipService, and on
 * disconnect it sets that field back to null.
 */
package com.app.coocall.ui.dialpad;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.coocall.api.SipServiceBinder;

class DialerServiceConnection implements ServiceConnection {
	final DialerFragment fragment;
	DialerServiceConnection(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		DialerFragment.sipService = SipServiceBinder.asInterface(binder);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DialerFragment.sipService = null;
	}
};
