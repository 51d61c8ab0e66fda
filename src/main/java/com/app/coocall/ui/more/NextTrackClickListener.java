/*
 * Moves to the next recording in the playlist and wraps from the last one back to the first.
 */
package com.app.coocall.ui.more;

import android.view.View;

class NextTrackClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    NextTrackClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        // With 3 items, index 1 moves to 2 and index 2 wraps to 0. playFromServer gets the new
        // index as an argument before currentIndex is updated.
        if(player.currentIndex < -1 + player.playlist.size())
        {
            player.playFromServer(1 + player.currentIndex);
            player.currentIndex = 1 + player.currentIndex;
            return;
        } else
        {
            player.playFromServer(0);
            player.currentIndex = 0;
            return;
        }
    }
}
