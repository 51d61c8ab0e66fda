/*
 * Handles clicks on the conference bluetooth button by switching audio to or from bluetooth
 * through SipHome.sipService. Its state lives in flags in conference.prefs.
 * ConferenceBluetoothReceiver sets bluetooth_enabled and setblthdevice. The bluetooth,
 * bluetooth_started and speaker_stat flags are shared with SpeakerToggleListener, which turns
 * bluetooth off when the speaker goes on.
 */
package com.app.coocall.ui.incall;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class BluetoothToggleListener implements View.OnClickListener
{
    final InCallConference conference;
    
    BluetoothToggleListener(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onClick(View v)
    {
        // If a service call throws, the flag and button updates after it are skipped and the
        // exception is swallowed without a message.
        try
        {
            // With bluetooth_enabled false, the click only shows a toast and nothing is switched.
            if (conference.prefs.getBoolean("bluetooth_enabled", false))
            {
                if (conference.prefs.getBoolean("bluetooth", false))
                {
                    // Turning bluetooth off needs both bluetooth and bluetooth_started; if only
                    // bluetooth is true, the click does nothing.
                    if (conference.prefs.getBoolean("bluetooth_started", false))
                    {
                        SipHome.sipService.setBluetoothOn(false);
                        conference.prefs.setBoolean("bluetooth", false);
                        conference.prefs.setBoolean("bluetooth_started", false);
                        conference.bluetoothButton.setBackgroundResource(R.drawable.confrence_blth_normal);
                    }
                }
                else
                {
                    // Turning bluetooth on needs setblthdevice, which the receiver sets when a
                    // device connects and clears when it disconnects.
                    if(conference.prefs.getBoolean("setblthdevice", false))
                    {
                        SipHome.sipService.setBluetoothOn(true);
                        conference.prefs.setBoolean("bluetooth", true);
                        conference.prefs.setBoolean("bluetooth_started", true);
                        conference.bluetoothButton.setBackgroundResource(R.drawable.confrence_blth_active);
                        // Speaker and bluetooth are kept exclusive: enabling bluetooth turns the
                        // speaker off and resets the speaker button.
                        if (conference.prefs.getBoolean("speaker_stat", false))
                        {
                            SipHome.sipService.setSpeakerphoneOn(false);
                            conference.speakerButton.setBackgroundResource(R.drawable.conf_speaker_normal);            
                            conference.prefs.setBoolean("speaker_stat", false);
                        }
                    }
                    else 
                    {
                        Toast.makeText(conference.getApplicationContext(), "Please connect the bluetooth device" , Toast.LENGTH_LONG).show();
                    }

                }
            } else 
            {
                Toast.makeText(conference.getApplicationContext(), "Please enable bluetooth" , Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
        }
    }

}
