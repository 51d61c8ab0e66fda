/*
 * Jumps back by backwardMs and stops at the start. At 3000 ms with a 5000 ms step the target would
 * be -2000, so playback seeks to 0 instead.
 */
package com.app.coocall.ui.more;

import android.view.View;

class SeekBackwardClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    SeekBackwardClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        int position = player.mediaPlayer.getCurrentPosition();
        if(position - player.backwardMs >= 0)
        {
            player.mediaPlayer.seekTo(position - player.backwardMs);
            return;
        } else
        {
            player.mediaPlayer.seekTo(0);
            return;
        }
    }
}
