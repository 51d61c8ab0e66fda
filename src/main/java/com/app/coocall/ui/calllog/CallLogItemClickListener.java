/*
 * Handles taps on the CallLogListFragment list. If fragment.swipeDetector reports a swipe, the tap
 * places a call. A plain tap opens CallLogDetailNotes with values read back from the row's views,
 * including the id_call, contact_type and SIP call-id views that CallLogAdapter filled. The
 * adapter's data is never read here; everything comes from the views.
 */
package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {

    final CallLogListFragment fragment;

    CallLogItemClickListener(CallLogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
        // Swipes in the other direction do nothing.
        if (fragment.swipeDetector.isSwiping()) {
            // A left-to-right swipe calls the number of the row
            if (fragment.swipeDetector.getDirection() != SwipeDirection.RL
                    && fragment.swipeDetector.getDirection() == SwipeDirection.LR) {
                // Any exception while reading the number or calling is swallowed. No call is made
                // while SipHome.sipService is null.
                try {
                    final String number = ((TextView) v.findViewById(R.id.id_call)).getText().toString();
                    if (SipHome.sipService != null) {
                    	SipHome.sipService.makeCall(number, 1, null);
                    }
                } catch (Exception e) {
                }
            }
        } else {
            final String id_call = ((TextView) v.findViewById(R.id.id_call)).getText().toString();
            final String date = ((TextView) v.findViewById(R.id.date)).getText().toString();
            final String user_notes = ((TextView) v.findViewById(R.id.notes)).getText().toString();
            final String name = ((TextView) v.findViewById(R.id.name)).getText().toString();
            final String duration = ((TextView) v.findViewById(R.id.duration)).getText().toString();
            String contact_type = ((TextView) v.findViewById(R.id.contact_type)).getText().toString();
            final String Sip_Callid = ((TextView) v.findViewById(R.id.callLof_Sipcallid)).getText().toString();
            final Intent notesData_intent = new Intent(fragment, CallLogDetailNotes.class);
            notesData_intent.putExtra("number", id_call);
            notesData_intent.putExtra("name", name);
            // A two-line date from the row becomes a single line.
            notesData_intent.putExtra("date", date.replace("\n", " "));
            notesData_intent.putExtra("duration", duration);
            // Every "?" is removed from the notes text.
            notesData_intent.putExtra("notes", user_notes.replace("?", ""));
            notesData_intent.putExtra("contacttype", contact_type);
            notesData_intent.putExtra("Sip_Callid", Sip_Callid);
            fragment.startActivity(notesData_intent);
        }
    }

}
