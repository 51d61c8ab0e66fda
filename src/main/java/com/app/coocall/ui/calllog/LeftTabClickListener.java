/*
 * Click handler that switches CallLogsActivity back to the call history tab. It restyles the three
 * tab buttons with the left one active, hides both option panels and the filter button, and sets
 * the tab flags. Unlike the voicemail and recordings handlers, it makes no network or registration
 * check. When logs is empty it shows the nocallhistory message in place of the list; otherwise it
 * shows the list and calls loadCallLogs(1).
 */
package com.app.coocall.ui.calllog;

import android.view.View;

import com.app.coocall.R;

class LeftTabClickListener implements View.OnClickListener {

	final CallLogsActivity activity;

	LeftTabClickListener(CallLogsActivity activity) { //Switching to Call History tab
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.historyTabButton
				.setTextColor(activity.getResources().getColor(R.color.redtext));
		activity.historyTabButton.setBackgroundResource(R.drawable.threetabs_left_active);
		activity.recordingsTabButton
				.setTextColor(activity.getResources().getColor(R.color.ash));
		activity.recordingsTabButton
				.setBackgroundResource(R.drawable.threetabs_center_normal);
		activity.voicemailTabButton
				.setTextColor(activity.getResources().getColor(R.color.ash));
		activity.voicemailTabButton
				.setBackgroundResource(R.drawable.threetabs_right_normal);

		activity.recordingsOptionsView.setVisibility(View.INVISIBLE);
		activity.voicemailOptionsView.setVisibility(View.INVISIBLE);
		activity.filterButton.setVisibility(View.INVISIBLE);

		activity.historyTabSelected = true;
		activity.recordingsTabSelected = false;
		
		if (activity.logs.size() == 0) {
			activity.setListAdapter(null);
			activity.logListView.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.VISIBLE);

			activity.emptyView.setText(activity.resources
					.getString(R.string.nocallhistory));

		} else {
			activity.logListView.setVisibility(View.VISIBLE);
			activity.emptyView.setVisibility(View.GONE);

			activity.loadCallLogs(1);
		}

	}
}
