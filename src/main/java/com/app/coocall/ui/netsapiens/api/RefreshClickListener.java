/*
 * Handles the refresh button of the VoiceMails screen by checking the network first, then
 * registration. Only when both pass does it start a VoiceMailListTask that reloads the list; each
 * failed check shows its own toast.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.ui.Splash;

class RefreshClickListener implements View.OnClickListener {

	final VoiceMails activity;
	
	RefreshClickListener(VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
	
	@Override
	public void onClick(View v) {
		if (!Splash.isNetworkAvailable(activity.getApplicationContext()))
		{
			Toast.makeText(activity,"Please make sure your Network Connection is ON", Toast.LENGTH_LONG).show();
		}
		else
    	{
			if(activity.prefs.getString("reg_status", "null").equals("Registered"))
			{
				// The task constructor takes user, password hash, then server, so the activity
				// fields are passed in that order.
				new VoiceMailListTask(activity, activity.sipUser, activity.hashedPassword, activity.sipServer).execute(new String[0]);
			}
			else
			{
				Toast.makeText(activity.getApplicationContext(),"Please Register", Toast.LENGTH_LONG).show();
			}
    	}
	}
	
}
