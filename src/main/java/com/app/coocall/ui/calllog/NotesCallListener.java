/*
 * Calls the number shown on the notes screen through the activity's dialNumber. It refuses with a
 * toast when the number text is "conference", or when the static CallLogDetailNotes.callInProgress
 * flag shows a call is already up.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

class NotesCallListener implements View.OnClickListener {
    final CallLogDetailNotes activity;

    NotesCallListener(CallLogDetailNotes callLogDetailNotes) {
        this.activity = callLogDetailNotes;
    }

    @Override
    public void onClick(View v) {
        // Trimmed so stray spaces neither defeat the "conference" match nor reach the dialer.
        String phoneNumber = activity.numberView.getText()
                .toString().trim();
        if (phoneNumber.equals("conference")) {
            Toast.makeText(activity.getApplicationContext(),
                    "Call not allowed", Toast.LENGTH_LONG).show();
        } else {
            if (!CallLogDetailNotes.callInProgress) {
                activity.dialNumber(phoneNumber, 1L);
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        "Multiple Calls are Not Allowed",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

}
