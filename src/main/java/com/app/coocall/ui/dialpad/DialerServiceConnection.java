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
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		DialerFragment.sipService = SipServiceBinder.asInterface(arg1);
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		DialerFragment.sipService = null;
	}
};
