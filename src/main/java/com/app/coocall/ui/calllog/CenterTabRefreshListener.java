/*
 * Click handler that switches CallLogsActivity to its recordings tab and starts a fresh fetch. It
 * first needs a network connection, then a reg_status preference equal to the acct_registered
 * string; if either check fails, it shows a toast and changes nothing. On success it empties the
 * list, sets the tab flags, restyles the three tab buttons with the centre one active, shows the
 * recording options and starts a RecordedListTask with the activity's username, passwordMd5 and
 * host.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class CenterTabRefreshListener implements View.OnClickListener {

	final CallLogsActivity activity;

	CenterTabRefreshListener(CallLogsActivity activity) { //Switching to Recording Tab
		this.activity = activity;
	}

	public void onClick(final View view) {
		
		if(!Splash.isNetworkAvailable(activity.getApplicationContext())){
			Toast.makeText(
					activity,
					""+activity.resources.getString(R.string.acct_Pleasecheckyourinternet_connection),
					Toast.LENGTH_LONG).show();
		}else{

			// A missing reg_status reads as the text null, which fails the comparison.
			String reg_status=activity.preferences.getString("reg_status", "null");
			if(reg_status.equals(activity.resources.getString(R.string.acct_registered))){
				
				
				// The adapter is cleared before the task starts, so the previous tab's rows do not
				// stay on screen.
				activity.logListView.setAdapter(null);
				
				activity.historyTabSelected = false;
				activity.recordingsTabSelected = true;			
					
				activity.historyTabButton
							.setTextColor(activity.getResources().getColor(R.color.ash));
				activity.historyTabButton.setBackgroundResource(R.drawable.threetabs_left_normal);
				activity.recordingsTabButton
							.setTextColor(activity.getResources().getColor(R.color.redtext));
				activity.recordingsTabButton
							.setBackgroundResource(R.drawable.threetabs_center_active);
				activity.voicemailTabButton
							.setTextColor(activity.getResources().getColor(R.color.ash));
				activity.voicemailTabButton
							.setBackgroundResource(R.drawable.threetabs_right_normal);
					
					
				activity.recordingsOptionsView.setVisibility(View.VISIBLE);
				activity.voicemailOptionsView.setVisibility(View.INVISIBLE);
				
				RecordedListTask recordedListTask = new RecordedListTask(activity,activity.username,activity.passwordMd5,activity.host);
				recordedListTask.execute();			
			}else{
				
				Toast.makeText(
						activity.getApplicationContext(),
						""+activity.resources.getString(R.string.pleaseregister),
						Toast.LENGTH_LONG).show();
				
			}		
			
		}
		

	}
}
