/*
 * Moves to the previous recording in the playlist and wraps from the first one to the last.
 */
package com.app.coocall.ui.more;

import android.view.View;

class PreviousTrackClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    PreviousTrackClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        // With 3 items, index 2 moves to 1 and index 0 wraps to 2. The new index is passed to
        // playFromServer before currentIndex is stored.
        if(player.currentIndex > 0)
        {
            player.playFromServer(player.currentIndex - 1);
            player.currentIndex = player.currentIndex - 1;
            return;
        } else
        {
            player.playFromServer(-1 + player.playlist.size());
            player.currentIndex = -1 + player.playlist.size();
            return;
        }
    }
}
