/*
 * Jumps ahead by forwardMs and stops at the end. At position 58000 with a 5000 ms step and a
 * duration of 60000, the target 63000 is past the end, so playback seeks to 60000.
 */
package com.app.coocall.ui.more;

import android.view.View;

class SeekForwardClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    SeekForwardClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        int position = player.mediaPlayer.getCurrentPosition();
        if(position + player.forwardMs <= player.mediaPlayer.getDuration())
        {
            player.mediaPlayer.seekTo(position + player.forwardMs);
            return;
        } else
        {
            player.mediaPlayer.seekTo(player.mediaPlayer.getDuration());
            return;
        }
    }
}
