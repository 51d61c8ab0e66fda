/*
 * Keeps the conference screen's bluetooth flags and buttons in step with bluetooth broadcasts. A
 * device connection switches audio to bluetooth and turns the speaker off. A disconnection
 * switches bluetooth off. Adapter on and off changes set bluetooth_enabled, which
 * BluetoothToggleListener checks before any manual switch. All flags live in conference.prefs and
 * are shared with BluetoothToggleListener and SpeakerToggleListener.
 */
package com.app.coocall.ui.incall;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class ConferenceBluetoothReceiver extends BroadcastReceiver
{
    final InCallConference conference;
    
    ConferenceBluetoothReceiver(InCallConference inCallConference)
    {
        super();
        conference = inCallConference;
    }

    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        System.out.println("btconn :: " + action);
        // The action is matched with contains. "ACL_DISCONNECTED" does not contain
        // "ACL_CONNECTED", so the two branches never overlap.
        if (action.contains("ACL_CONNECTED"))
        {
            try
            {
                // A connection is acted on only while bluetooth audio is not yet started, so a
                // repeated broadcast changes nothing.
                if (SipHome.sipService != null && !conference.prefs.getBoolean("bluetooth_started", false))
                {
                    conference.prefs.setBoolean("setblthdevice", true);
                    conference.bluetoothButton.setBackgroundResource(R.drawable.confrence_blth_active);
                    if (SipHome.sipService != null)
                    {
                        conference.prefs.setBoolean("bluetooth_started", true);
                        SipHome.sipService.setBluetoothOn(true);
                        SipHome.sipService.setSpeakerphoneOn(false);
                    }
                    conference.prefs.setBoolean("bluetooth", true);
                    conference.prefs.setBoolean("speaker_stat", false);
                    conference.speakerButton.setBackgroundResource(R.drawable.conf_speaker_normal);            
                }
            }
            catch (Exception e)
            {
            }
        }
        else if (action.contains("ACL_DISCONNECTED"))
        {
            try
            {
                // A disconnection is acted on only when bluetooth audio was started. It clears
                // setblthdevice, so a later manual switch asks for a device, and it leaves the
                // speaker as it is.
                if (SipHome.sipService != null && conference.prefs.getBoolean("bluetooth_started", false))
                {
                    conference.prefs.setBoolean("setblthdevice", false);
                    conference.bluetoothButton.setBackgroundResource(R.drawable.confrence_blth_normal);
                    if (SipHome.sipService != null)
                    {
                        conference.prefs.setBoolean("bluetooth_started", false);
                        SipHome.sipService.setBluetoothOn(false);
                    }
                    conference.prefs.setBoolean("bluetooth", false);
                }        
            }
            catch (Exception e)
            {
            }
            
        }
        else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
        {
            // Adapter states other than on and off leave bluetooth_enabled unchanged.
            if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF)
            {
                conference.prefs.setBoolean("bluetooth_enabled", false);
            } else if(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON)
            {
                conference.prefs.setBoolean("bluetooth_enabled", true);
            }
        }
    }

}
