/*
 * Switches the shared list to the recordings tab, but only when the saved registration status
 * equals the registered string. It sets the tab flags that onResume reads, restyles the three tab
 * buttons and shows the recordings refresh and filter controls. It then either lists the static
 * recordings or starts RecordedListTask with the account fields that onCreate stored.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.more.RecordingListAdapter;

class RecordingsTabClickListener implements View.OnClickListener {

    final CallLogsActivity activity;

    RecordingsTabClickListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Compared with the localized acct_registered string, not the literal "Registered" used by
        // the call log listeners.
        if (activity.preferences.getString("reg_status", "null").equals(activity.resources.getString(R.string.acct_registered))) {
            // These two flags change together. onResume reloads history when the first is true,
            // and it refetches recordings when the second is true and a deletion was flagged.
            activity.historyTabSelected = false;
            activity.recordingsTabSelected = true;
            activity.historyTabButton.setTextColor(activity.getResources().getColor(R.color.ash));
            activity.historyTabButton.setBackgroundResource(R.drawable.threetabs_left_normal);
            activity.recordingsTabButton.setTextColor(activity.getResources().getColor(R.color.redtext));
            activity.recordingsTabButton.setBackgroundResource(R.drawable.threetabs_center_active);
            activity.voicemailTabButton.setTextColor(activity.getResources().getColor(R.color.ash));
            activity.voicemailTabButton.setBackgroundResource(R.drawable.threetabs_right_normal);
            activity.recordingsOptionsView.setVisibility(View.VISIBLE);
            activity.voicemailOptionsView.setVisibility(View.INVISIBLE);
            activity.filterButton.setVisibility(View.VISIBLE);
            // Recordings already held are reused. The request is made only when there are none.
            if (CallLogsActivity.recordings != null && CallLogsActivity.recordings.size() > 0) {
                activity.emptyView.setVisibility(View.GONE);
                activity.logListView.setVisibility(View.VISIBLE);
                final RecordingListAdapter adapter = new RecordingListAdapter(activity.getApplicationContext(), CallLogsActivity.recordings);
                activity.logListView.setAdapter(adapter);
            } else {
                // The old adapter is dropped so the previous tab's rows do not remain while the
                // task loads.
                activity.logListView.setAdapter(null);
                final RecordedListTask task = new RecordedListTask(activity, activity.username, activity.passwordMd5, activity.host);
                // The empty array means the task is given no arguments here. It receives the
                // credentials through its constructor.
                task.execute(new String[0]);
            }
        } else {
            // Any status other than the registered string, including a missing key, shows this
            // prompt.
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.pleaseregister), Toast.LENGTH_LONG).show();
        }
    }

}
