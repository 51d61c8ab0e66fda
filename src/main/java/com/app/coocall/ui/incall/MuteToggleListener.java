/*
 * Toggles the microphone mute for the conference, keeping the state in the mute_stat flag of
 * conference.prefs and in the mute button's image.
 */
package com.app.coocall.ui.incall;

import android.view.View;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class MuteToggleListener implements View.OnClickListener
{
    final InCallConference conference;
    
    MuteToggleListener(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onClick(View v)
    {
        // Only the service call sits inside the try, so the button image and the flag change even
        // when that call throws.
        if (!conference.prefs.getBoolean("mute_stat", false))
        {
            try
            {
                SipHome.sipService.setMicrophoneMute(true);
            }
            catch (Exception e)
            {
            }
            conference.muteButton.setBackgroundResource(R.drawable.conf_mute_active);
            conference.prefs.setBoolean("mute_stat", true);
        }
        else
        {
            try
            {
                SipHome.sipService.setMicrophoneMute(false);
            }
            catch (Exception e)
            {
            }
            conference.muteButton.setBackgroundResource(R.drawable.conf_mute_normal);
            conference.prefs.setBoolean("mute_stat", false);
        }
    }
}
