/*
 * Click handler whose onClick body is empty, so a view using it takes clicks without any effect.
 */
package com.app.coocall.ui.more;

import android.view.View;

class NoOpClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    NoOpClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
    }
}
