/*
 * Resets the conference hold button to its normal background through the ResumeConferenceThread it
 * was given; because it touches a view, it must run on the UI thread.
 */
package com.app.coocall.ui.incall;

import com.app.coocall.R;

class HoldBackgroundSetter implements Runnable {

    final ResumeConferenceThread parent;

    HoldBackgroundSetter(ResumeConferenceThread resumeconferencethread) {
        parent = resumeconferencethread;
    }

    @Override
    public void run() {
        parent.parent.conference.holdButton.setBackgroundResource(R.drawable.conf_hold_normal);
    }
}
