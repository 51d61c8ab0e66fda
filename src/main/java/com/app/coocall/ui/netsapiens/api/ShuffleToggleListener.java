/*
 * Toggles the shuffle flag and its icon with a short toast, in the same way as
 * RepeatToggleListener. Turning shuffle on turns repeat off and resets the repeat icon; turning
 * shuffle off leaves repeat unchanged.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

class ShuffleToggleListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    ShuffleToggleListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        if (audioPlayer_Voicemail.shuffleEnabled) {
        	audioPlayer_Voicemail.shuffleEnabled = false;
        	Toast.makeText(audioPlayer_Voicemail.getApplicationContext(), "Shuffle is OFF", Toast.LENGTH_SHORT).show();
        	audioPlayer_Voicemail.shuffleButton.setImageResource(R.drawable.btn_shuffle);
        } else {
        	audioPlayer_Voicemail.shuffleEnabled = true;
        	Toast.makeText(audioPlayer_Voicemail.getApplicationContext(), "Shuffle is ON", Toast.LENGTH_SHORT).show();
        	// Clearing the other flag here keeps at most one of the two modes on, matching the
        	// single highlighted icon.
        	audioPlayer_Voicemail.repeatEnabled = false;
        	audioPlayer_Voicemail.shuffleButton.setImageResource(R.drawable.btn_shuffle_focused);
    		audioPlayer_Voicemail.repeatButton.setImageResource(R.drawable.btn_repeat);
        }
    }
}
