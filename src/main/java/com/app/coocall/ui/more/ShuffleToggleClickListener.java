/*
 * Flips shuffle mode and keeps it exclusive with repeat. Turning shuffle on also clears
 * repeatEnabled and resets the repeat icon, while turning it off leaves repeat untouched. Each
 * change shows a short toast and updates the shuffle icon.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

class ShuffleToggleClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    ShuffleToggleClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        if(player.shuffleEnabled)
        {
            player.shuffleEnabled = false;
            Toast.makeText(player.getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
            player.shuffleButton.setImageResource(R.drawable.btn_shuffle);
            return;
        } else
        {
            player.shuffleEnabled = true;
            Toast.makeText(player.getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
            player.repeatEnabled = false;
            player.shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
            player.repeatButton.setImageResource(R.drawable.btn_repeat);
            return;
        }
    }
}
