package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.view.View;

/**
 * Opens the PBX's call logs from the Calls tab.
 */
class ServerCallLogsClickListener implements View.OnClickListener {

	final CallLogsActivity activity;

	ServerCallLogsClickListener(CallLogsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.startActivity(new Intent(activity, CallLogListFragment.class));
	}
}
