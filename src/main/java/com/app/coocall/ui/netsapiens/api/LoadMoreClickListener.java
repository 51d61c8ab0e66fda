/*
 * Handles the load-more button of the VoiceMails screen: when the saved reg_status reads
 * "Registered" it starts a LoadMoreTask, and otherwise shows a "Please Register" toast.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

class LoadMoreClickListener implements View.OnClickListener {
	
	final VoiceMails activity;
	
	LoadMoreClickListener(VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.prefs.getString("reg_status", "null").equals("Registered"))
		{
			new LoadMoreTask(activity).execute(new Void[0]);
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(),"Please Register", Toast.LENGTH_LONG).show();
		}
	}
	
}
