/*
 * Drives the play/pause button; offline it only shows a toast. Until the activity's loading flag
 * is set, a tap starts the voicemail at voicemailIdNumber and makes that the current index. After
 * that, each tap pauses or resumes the media player and swaps the button icon to match.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class PlayPauseClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    PlayPauseClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
    	if(!Splash.isNetworkAvailable(audioPlayer_Voicemail.getApplicationContext())){
    		Toast.makeText(audioPlayer_Voicemail,audioPlayer_Voicemail.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
    	}else{
	        if (!audioPlayer_Voicemail.loading) {
            	// Start loading from API
           		audioPlayer_Voicemail.playVoicemailAt(audioPlayer_Voicemail.voicemailIdNumber.intValue());
           		audioPlayer_Voicemail.currentIndex = audioPlayer_Voicemail.voicemailIdNumber;
           	} else if (audioPlayer_Voicemail.mediaPlayer.isPlaying()) {
	        	// Pause player
	        	if (audioPlayer_Voicemail.mediaPlayer != null) {
	        		audioPlayer_Voicemail.mediaPlayer.pause();
	        		// The icon shows what the next tap will do: play while paused, pause while
	        		// playing.
	        		audioPlayer_Voicemail.playButton.setImageResource(R.drawable.play_icon_vm);
	        	}
	        } else {
	        	// Play player
	        	if (audioPlayer_Voicemail.mediaPlayer != null) {
	        		audioPlayer_Voicemail.mediaPlayer.start();
	        		audioPlayer_Voicemail.playButton.setImageResource(R.drawable.pause_icon_vm);
	        	}
	        }
    	}
    }
}
