/*
 * Handles the play/pause button. Without a network it only shows a toast. Before streaming has
 * started, it plays the selected record from the server. After that it toggles the media player
 * between paused and playing and swaps the button icon to match.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class PlayPauseClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    PlayPauseClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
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
        if(!player.streaming)
        {
            player.playFromServer(player.recordNumber.intValue());
            // currentIndex takes the opened record's number, so next and previous step from that
            // record; recordNumber is an Integer and is unboxed here.
            player.currentIndex = player.recordNumber;
            return;
        }
        if(player.mediaPlayer.isPlaying())
        {
            if(player.mediaPlayer != null)
            {
                player.mediaPlayer.pause();
                player.playButton.setImageResource(R.drawable.play_icon_vm);
            }
            return;
        }
        if(player.mediaPlayer != null)
        {
            player.mediaPlayer.start();
            player.playButton.setImageResource(R.drawable.pause_icon_vm);
            return;
        } else
        {
            return;
        }
    }
}
