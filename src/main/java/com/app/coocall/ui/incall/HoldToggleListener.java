/*
 * Toggles hold for every call in the conference, using the conf_HOLD flag in conference.prefs as
 * the current state. Holding runs on the click thread with one sipService.hold per session.
 * Resuming goes to ResumeConferenceThread, which reinvites each session and clears the flag.
 */
package com.app.coocall.ui.incall;

import android.view.View;

import com.app.coocall.R;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.SipHome;

class HoldToggleListener implements View.OnClickListener
{
    final InCallConference conference;
    
    HoldToggleListener(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onClick(View view)
    {
        if (conference.callSessions != null)
        {
            // A false or absent conf_HOLD means the conference is live, so this click holds it.
            if (!conference.prefs.getBoolean("conf_HOLD", false))
            {
                System.out.println("Conference holdcalled");
                SipCallSession sessions[] = conference.callSessions;
                int size = sessions.length;
                for (int index = 0; index < size; index++)
                {
                    SipCallSession session = sessions[index];
                    // Each session is tried on its own, and a failure is swallowed while the loop
                    // goes on. The flag and button are set after each hold that succeeds, so one
                    // success marks the conference held.
                    try
                    {
                        SipHome.sipService.hold(session.getCallId());
                        conference.holdButton.setBackgroundResource(R.drawable.conf_hold_active);
                        conference.prefs.setBoolean("conf_HOLD", true);
                    }
                    catch (Exception e)
                    {
                    }
                }

            }
            else
            {
                (new ResumeConferenceThread(this)).start();
            }
        }
    }
}
