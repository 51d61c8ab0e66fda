/*
 * Resumes a held conference off the UI thread by reinviting each session in
 * conference.callSessions. After each success it clears conf_HOLD and posts HoldBackgroundSetter
 * to the UI thread.
 */
package com.app.coocall.ui.incall;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.SipHome;

class ResumeConferenceThread extends Thread
{
    final HoldToggleListener parent;
    
    ResumeConferenceThread(HoldToggleListener listener)
    {
        super();
        parent = listener;
    }

    public void run()
    {
        SipCallSession sessions[] = parent.conference.callSessions;
        int size = sessions.length;
        for (int index = 0; index < size; index++)
        {
            SipCallSession session = sessions[index];
            parent.conference.prefs.setBoolean("conference", true);
            // A failed reinvite skips the flag, the UI post and the pause for that session, and
            // the loop moves on.
            try
            {
                SipHome.sipService.reinvite(session.getCallId(), true);
                parent.conference.prefs.setBoolean("conf_HOLD", false);
                parent.conference.runOnUiThread(new HoldBackgroundSetter(this));
                try
                {
                    // This pause makes resuming take about 2 seconds per session, for example
                    // about 6 seconds for 3 sessions, and the wait happens on this thread rather
                    // than the UI thread.
                    Thread.sleep(2000l);
                }
                catch (InterruptedException e)
                {
                }
                
            }
            catch (Exception e1)
            {
            }
        }

    }
}
