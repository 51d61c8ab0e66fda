/*
 * Steps playback back one voicemail and wraps from the first item to the last; with three items,
 * index 0 moves to 2.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    PreviousClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        if (audioPlayer_Voicemail.currentIndex > 0) {
        	// Play previous track in list
        	audioPlayer_Voicemail.playVoicemailAt(audioPlayer_Voicemail.currentIndex - 1);
        	audioPlayer_Voicemail.currentIndex--;
        } else {
        	// At top of list, wrap around to end
        	audioPlayer_Voicemail.playVoicemailAt(audioPlayer_Voicemail.playlist.size() - 1);
        	// As in NextClickListener, currentIndex is updated after playVoicemailAt, so that call
        	// still sees the old index.
        	audioPlayer_Voicemail.currentIndex = audioPlayer_Voicemail.playlist.size() - 1;
        }
    }
}
