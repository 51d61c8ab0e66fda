/*
 * Toggles the activity's repeat flag and its button icon, with a short toast. Turning repeat on
 * also clears shuffleEnabled and resets the shuffle icon. Turning it off leaves shuffle as it is.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

class RepeatToggleListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    RepeatToggleListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
    	if (audioPlayer_Voicemail.repeatEnabled) {
    		audioPlayer_Voicemail.repeatEnabled = false;
    		Toast.makeText(audioPlayer_Voicemail.getApplicationContext(), "Repeat is OFF", Toast.LENGTH_SHORT).show();
    		audioPlayer_Voicemail.repeatButton.setImageResource(R.drawable.btn_repeat);
    	} else {
    		audioPlayer_Voicemail.repeatEnabled = true;
    		Toast.makeText(audioPlayer_Voicemail.getApplicationContext(), "Repeat is ON", Toast.LENGTH_SHORT).show();
    		// Kept in step with ShuffleToggleListener, which clears repeatEnabled in the same way.
    		audioPlayer_Voicemail.shuffleEnabled = false;
    		audioPlayer_Voicemail.repeatButton.setImageResource(R.drawable.btn_repeat_focused);
    		audioPlayer_Voicemail.shuffleButton.setImageResource(R.drawable.btn_shuffle);
    	}
    }
}
