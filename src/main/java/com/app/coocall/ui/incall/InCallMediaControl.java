/*
 * Binds to the SIP service and registers MediaControlCallReceiver for CALL_CHANGED broadcasts.
 * Once the service is bound, one MediaControlMonitorThread drives the rx and tx level bars.
 * Destroying the screen asks the thread to stop, then removes the receiver and the binding.
 */
package com.app.coocall.ui.incall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.app.coocall.R;
import com.app.coocall.api.ISipService;

/**
 * Shows the received and sent audio levels of the call; closes when no call is left.
 */
public class InCallMediaControl extends Activity {

	ISipService service;
	ProgressBar rxLevelBar;
	ProgressBar txLevelBar;

	private ServiceConnection connection;
	private BroadcastReceiver callReceiver;
	private MediaControlMonitorThread monitorThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.in_call_media_control);
		rxLevelBar = (ProgressBar) findViewById(R.id.rx_level);
		txLevelBar = (ProgressBar) findViewById(R.id.tx_level);
		connection = new MediaControlServiceConnection(this);
		bindService(new Intent("com.app.coocall.service.SipService").setPackage(getPackageName()), connection,
				BIND_AUTO_CREATE);
		callReceiver = new MediaControlCallReceiver(this);
		registerReceiver(callReceiver, new IntentFilter("com.app.coocall.service.CALL_CHANGED"));
	}

	/** The service is bound: the level bars start following it. */
	void initializeControls() {
		// The null check stops a repeated call from starting a second thread.
		if (monitorThread == null) {
			monitorThread = new MediaControlMonitorThread(this);
			monitorThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		if (monitorThread != null) {
			// The thread is only asked to stop; onDestroy does not wait for it to end before
			// unbinding.
			monitorThread.requestStop();
		}
		unregisterReceiver(callReceiver);
		unbindService(connection);
		super.onDestroy();
	}
}
