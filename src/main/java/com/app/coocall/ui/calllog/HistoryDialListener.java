/*
 * Moves the history entry's number into the main dial pad instead of calling directly. It fills
 * Dialerpage's static number field, puts the cursor at its end, switches SipHome's tab host to tab
 * index 1 and closes the history screen. A header reading "conference" blocks all of this with a
 * toast.
 */
package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.dialpad.Dialerpage;

class HistoryDialListener implements View.OnClickListener {
    final CallLogs_historyActivity activity;

    HistoryDialListener(CallLogs_historyActivity callLogs_historyActivity) {
        this.activity = callLogs_historyActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.headerText.getText().toString().trim().equals("conference")) {
            Toast.makeText(activity.getApplicationContext(), "Call not allowed", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity.getApplicationContext(), SipHome.class);
            intent.putExtra("PHONENO", activity.phoneNumber);
            // Result code 1 carries the number under "PHONENO" for the activity that started this
            // one for a result.
            activity.setResult(1, intent);
            Dialerpage.numberEditText.setText("" + activity.phoneNumber);
            // Selection at the length places the cursor after the last digit, so further typing
            // appends.
            Dialerpage.numberEditText.setSelection(activity.phoneNumber.length());
            SipHome.tabHost.setCurrentTab(1);
            activity.finish();
        }
    }
}
