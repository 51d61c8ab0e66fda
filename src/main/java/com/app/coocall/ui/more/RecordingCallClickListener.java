/*
 * Calls back the other party of a recorded call through the SIP service once a network is present.
 * If the user's own username equals toNumber, fromNumber is dialled; in every other case toNumber
 * is dialled. Both branches build the same kind of address and handle the button and errors the
 * same way.
 */
package com.app.coocall.ui.more;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.Splash;

class RecordingCallClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    RecordingCallClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        if(!Splash.isNetworkAvailable(player.getApplicationContext()))
        {
            Toast.makeText(player, "" + player.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        if(!player.username.equals(player.toNumber))
        {
            // Address form is sip:<number>@<serverIp>:5060, where 5060 is the standard SIP port.
            String uri = "sip:" + player.toNumber + "@" + player.serverIp + ":5060";
            uri.replaceAll("[a-zA-Z]", "");
            // Disabled before dialling; the shown code turns it back on only in the empty-URI
            // branch.
            player.callbackButton.setEnabled(false);
            if(!TextUtils.isEmpty(uri))
                try
                {
                    // When the static SipHome.sipService is null, no call is placed and no message
                    // is shown. A RemoteException from the service is only logged.
                    if(SipHome.sipService != null)
                        SipHome.sipService.makeCall(uri, 1, null);
                }
                catch(RemoteException remoteexception)
                {
                    remoteexception.printStackTrace();
                }
            else
                player.callbackButton.setEnabled(true);
            return;
        } else
        {
            String uri = "sip:" + player.fromNumber + "@" + player.serverIp + ":5060";
            uri.replaceAll("[a-zA-Z]", "");
            player.callbackButton.setEnabled(false);
            if(!TextUtils.isEmpty(uri))
                try
                {
                    if(SipHome.sipService != null)
                        SipHome.sipService.makeCall(uri, 1, null);
                }
                catch(RemoteException remoteexception1)
                {
                    remoteexception1.printStackTrace();
                }
            else
                player.callbackButton.setEnabled(true);
            return;
        }
    }
}
