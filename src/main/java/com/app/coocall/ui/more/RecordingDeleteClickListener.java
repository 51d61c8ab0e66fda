/*
 * Starts deleting the current recording by asking for confirmation through the player's showAlert,
 * but only while a network is available. Without one, a toast asks the user to check the
 * connection.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class RecordingDeleteClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    RecordingDeleteClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        if(!Splash.isNetworkAvailable(player.getApplicationContext()))
            Toast.makeText(player, "" + player.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
        else
            player.showAlert(player.resources.getString(R.string.areyousurewanttodeletethisfile));
    }
}
