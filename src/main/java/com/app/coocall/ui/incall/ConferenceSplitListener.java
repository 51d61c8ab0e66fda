package com.app.coocall.ui.incall;

import android.view.View;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.SipHome;

/**
 * Handles the conference split button: it resumes every call in the conference, then closes the
 * screen.
 */
class ConferenceSplitListener implements android.view.View.OnClickListener {

    final InCallConference conference;

    ConferenceSplitListener(InCallConference incallconference) {
        conference = incallconference;
    }

    @Override
    public void onClick(View view) {
        // With a null call list nothing is resumed and the screen stays open.
        if (conference.callSessions != null) {
            SipCallSession calls[] = conference.callSessions;
            int count = calls.length;
            for (int index = 0; index < count; index++) {
                SipCallSession call = calls[index];
                try {
                    // Each call is resumed on its own. Any exception, including one from the
                    // service call, is swallowed for that call only.
                    SipHome.sipService.reinvite(call.getCallId(), true);
                    conference.prefs.setPreferenceBoolean("conf_HOLD", false);
                } catch (Exception exception) {
                    // a failing call must not stop the others from being resumed
                }
            }
            // Runs even when every resume failed, so the screen always closes once a call list
            // exists.
            conference.finish();
        }
    }
}
