/*
 * Click handler that switches CallLogsActivity to the voicemail tab, but only when the reg_status
 * preference equals the acct_registered string; otherwise it shows a toast asking the user to
 * register. With no cached voicemails it empties the list and starts a VoicemailListTask. With a
 * cached list it shows that list at once through a VoiceMailListAdapter, so later visits do not
 * fetch again. It then clears both tab flags, leaving neither history nor recordings selected,
 * restyles the tab buttons with the right one active and shows the voicemail options.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.netsapiens.api.VoiceMailListAdapter;

class RightTabClickListener implements View.OnClickListener {

	final CallLogsActivity activity;

	RightTabClickListener(CallLogsActivity activity) { //Switching to Voice Mail Tab
		this.activity = activity;
	}

	public void onClick(final View view) {
		String reg_status=activity.preferences.getString("reg_status", "null");
		if(reg_status.equals(activity.resources.getString(R.string.acct_registered))){
			// A null cache and an empty cache both trigger a fetch; no network check is made
			// before it.
			if (CallLogsActivity.voicemails == null || CallLogsActivity.voicemails.size() <= 0) {
				activity.logListView.setAdapter(null);
				VoicemailListTask voicemailListTask = new VoicemailListTask(activity,activity.username,activity.passwordMd5,activity.host);
				voicemailListTask.execute();
				
			}  else {
				
				activity.emptyView.setVisibility(View.GONE);
				activity.logListView.setVisibility(View.VISIBLE);
				VoiceMailListAdapter listAdapter = new VoiceMailListAdapter(
						activity.getApplicationContext(),
						CallLogsActivity.voicemails);
				activity.logListView.setAdapter(listAdapter);
			}
			
			activity.historyTabSelected = false;
			activity.recordingsTabSelected = false;
			
			activity.voicemailTabButton
					.setTextColor(activity.getResources().getColor(R.color.redtext));
			activity.voicemailTabButton.setBackgroundResource(R.drawable.threetabs_right_active);
			activity.recordingsTabButton
					.setTextColor(activity.getResources().getColor(R.color.ash));
			activity.recordingsTabButton
					.setBackgroundResource(R.drawable.threetabs_center_normal);
			activity.historyTabButton
					.setTextColor(activity.getResources().getColor(R.color.ash));
			activity.historyTabButton.setBackgroundResource(R.drawable.threetabs_left_normal);
			
			activity.recordingsOptionsView.setVisibility(View.INVISIBLE);
			activity.voicemailOptionsView.setVisibility(View.VISIBLE);
			activity.filterButton.setVisibility(View.INVISIBLE);
			
		}else{
			Toast.makeText(
					activity.getApplicationContext(),
					""+activity.resources.getString(R.string.pleaseregister),
					Toast.LENGTH_LONG).show();
		}
			
	}
}
