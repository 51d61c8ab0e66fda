/*
 * Click handler that fetches voicemails again for CallLogsActivity, whatever is already cached. It
 * requires a network connection and a reg_status preference equal to acct_registered, and shows a
 * toast when either is missing. On success it empties the list, clears both tab flags, restyles
 * the buttons with voicemail active, shows the voicemail options and hides the filter button. It
 * then starts a VoicemailListTask with the activity's username, passwordMd5 and host.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class RightTabRefreshListener implements View.OnClickListener {

	final CallLogsActivity activity;

	RightTabRefreshListener(CallLogsActivity activity) { //Switching to Voice Mail Tab
		this.activity = activity;
	}

	public void onClick(View view) {
		
		if(!Splash.isNetworkAvailable(activity.getApplicationContext())){
			Toast.makeText(
					activity,
					""+activity.resources.getString(R.string.acct_Pleasecheckyourinternet_connection),
					Toast.LENGTH_LONG).show();
		}else{
			String reg_status=activity.preferences.getString("reg_status", "null");
			if(reg_status.equals(activity.resources.getString(R.string.acct_registered))){
				
				// The list is emptied before the fetch, so rows from the previous tab are not
				// shown while the task runs.
				activity.logListView.setAdapter(null);	
				
				activity.historyTabSelected = false;
				activity.recordingsTabSelected = false;
				
				activity.historyTabButton
						.setTextColor(activity.getResources().getColor(R.color.ash));
				activity.historyTabButton.setBackgroundResource(R.drawable.threetabs_left_normal);
				
				activity.recordingsTabButton
						.setTextColor(activity.getResources().getColor(R.color.ash));
				activity.recordingsTabButton
						.setBackgroundResource(R.drawable.threetabs_center_normal);
				
				activity.voicemailTabButton
						.setTextColor(activity.getResources().getColor(R.color.redtext));
				activity.voicemailTabButton.setBackgroundResource(R.drawable.threetabs_right_active);
				
				activity.recordingsOptionsView.setVisibility(View.INVISIBLE);
				activity.voicemailOptionsView.setVisibility(View.VISIBLE);
				activity.filterButton.setVisibility(View.INVISIBLE);
							
				// Unlike RightTabClickListener, this always starts a new task, even when
				// CallLogsActivity.voicemails already holds entries.
				VoicemailListTask voicemailListTask = new VoicemailListTask(activity,activity.username,activity.passwordMd5,activity.host);
				voicemailListTask.execute();		
				
			}else{
				Toast.makeText(
						activity.getApplicationContext(),
						""+activity.resources.getString(R.string.pleaseregister),
						Toast.LENGTH_LONG).show();
			}		
		}
		
	}
}
