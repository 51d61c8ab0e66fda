/*
 * Toggles the speakerphone for the conference, keeping its state in the speaker_stat flag of
 * conference.prefs. Turning the speaker on also turns bluetooth audio off when the bluetooth flag
 * is set. BluetoothToggleListener does the reverse and turns the speaker off when it starts
 * bluetooth.
 */
package com.app.coocall.ui.incall;

import android.view.View;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class SpeakerToggleListener implements View.OnClickListener
{
    final InCallConference conference;
    
    SpeakerToggleListener(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onClick(View v)
    {
        if (!conference.prefs.getBoolean("speaker_stat", false))
        {
            try
            {
                SipHome.sipService.setSpeakerphoneOn(true);
                // If setSpeakerphoneOn throws, the bluetooth switch-off is skipped, but the
                // speaker button and flag below are still set to on.
                if (conference.prefs.getBoolean("bluetooth", false))
                {
                    SipHome.sipService.setBluetoothOn(false);
                    conference.prefs.setBoolean("bluetooth", false);
                    conference.prefs.setBoolean("bluetooth_started", false);
                    conference.bluetoothButton.setBackgroundResource(R.drawable.confrence_blth_normal);            
                }
            }
            catch (Exception e)
            {
            }
            conference.speakerButton.setBackgroundResource(R.drawable.conf_speaker_active);
            conference.prefs.setBoolean("speaker_stat", true);
        }
        else
        {
            // Turning the speaker off leaves bluetooth as it is.
            try
            {
                SipHome.sipService.setSpeakerphoneOn(false);
            }
            catch (Exception e)
            {
            }
            conference.speakerButton.setBackgroundResource(R.drawable.conf_speaker_normal);            
            conference.prefs.setBoolean("speaker_stat", false);
        }
    }
}
