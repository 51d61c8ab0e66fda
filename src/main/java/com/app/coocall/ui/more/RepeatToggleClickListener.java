/*
 * Flips repeat mode and keeps it exclusive with shuffle. Turning repeat on also clears
 * shuffleEnabled and resets the shuffle icon, while turning it off leaves shuffle untouched. Each
 * change shows a short toast and updates the repeat icon.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

class RepeatToggleClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    RepeatToggleClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        if(player.repeatEnabled)
        {
            player.repeatEnabled = false;
            Toast.makeText(player.getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
            player.repeatButton.setImageResource(R.drawable.btn_repeat);
            return;
        } else
        {
            player.repeatEnabled = true;
            Toast.makeText(player.getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
            player.shuffleEnabled = false;
            player.repeatButton.setImageResource(R.drawable.btn_repeat_focused);
            player.shuffleButton.setImageResource(R.drawable.btn_shuffle);
            return;
        }
    }
}
