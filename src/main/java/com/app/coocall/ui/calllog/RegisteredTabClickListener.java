package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.more.RecordingListAdapter;

class RegisteredTabClickListener implements View.OnClickListener {

    final CallLogsActivity activity;

    RegisteredTabClickListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Compared with the localized acct_registered string, not the literal "Registered" used by
        // the call log listeners.
        if (activity.prefs.getString("reg_status", "null").equals(activity.resources.getString(R.string.acct_registered))) {
            activity.showingCallLogs = false;
            activity.showingRecordings = true;
            activity.leftTab.setTextColor(activity.getResources().getColor(R.color.ash));
            activity.leftTab.setBackgroundResource(R.drawable.threetabs_left_normal);
            activity.centerTab.setTextColor(activity.getResources().getColor(R.color.redtext));
            activity.centerTab.setBackgroundResource(R.drawable.threetabs_center_active);
            activity.rightTab.setTextColor(activity.getResources().getColor(R.color.ash));
            activity.rightTab.setBackgroundResource(R.drawable.threetabs_right_normal);
            // Visibility values: 0 is VISIBLE, 4 is INVISIBLE, 8 is GONE.
            activity.callLogPanel.setVisibility(0);
            activity.recordingPanel.setVisibility(4);
            activity.actionButton.setVisibility(0);
            // Recordings already held are reused. The request is made only when there are none.
            if (CallLogsActivity.recordings != null && CallLogsActivity.recordings.size() > 0) {
                activity.emptyView.setVisibility(8);
                activity.recordingList.setVisibility(0);
                final RecordingListAdapter adapter = new RecordingListAdapter(activity.getApplicationContext(), CallLogsActivity.recordings);
                activity.recordingList.setAdapter(adapter);
            } else {
                activity.recordingList.setAdapter(null);
                final RecordedListTask task = new RecordedListTask(activity, activity.username, activity.passwordMd5, activity.host);
                task.execute(new String[0]);
            }
        } else {
            // Any status other than the registered string, including a missing key, shows this
            // prompt.
            Toast.makeText(activity.getApplicationContext(), new StringBuilder().append(activity.resources.getString(R.string.pleaseregister)).toString(), 1).show();
        }
    }

}
