/*
 * Moves playback to the next voicemail in the playlist and wraps to the first after the last; with
 * three items, index 2 moves to 0.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    NextClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        if (audioPlayer_Voicemail.currentIndex < audioPlayer_Voicemail.playlist.size() - 1) {
        	// Play next track in list
        	audioPlayer_Voicemail.playVoicemailAt(audioPlayer_Voicemail.currentIndex + 1);
        	// The index changes only after playVoicemailAt returns, so during that call
        	// currentIndex still names the old item.
        	audioPlayer_Voicemail.currentIndex++;
        } else {
        	// At end of list, wrap around to beginning
        	audioPlayer_Voicemail.playVoicemailAt(0);
        	audioPlayer_Voicemail.currentIndex = 0;
        }
    }
}
