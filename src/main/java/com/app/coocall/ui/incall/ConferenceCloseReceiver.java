/*
 * Closes the conference screen when the com.app.coocall.CONF_CLOSE broadcast arrives, first
 * unregistering the receiver stored in conference.registeredReceiver.
 */
package com.app.coocall.ui.incall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConferenceCloseReceiver extends BroadcastReceiver
{
    final InCallConference conference;
    
    ConferenceCloseReceiver(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("com.app.coocall.CONF_CLOSE"))
        {
            try
            {
                // A failed unregister is caught and printed, so finish still runs.
                if (conference.registeredReceiver != null)
                    conference.unregisterReceiver(conference.registeredReceiver);
            }
            catch (Exception e)
            {
                System.out.println("App destroyed Catch");
            }
            conference.finish();
        }
    }
}
