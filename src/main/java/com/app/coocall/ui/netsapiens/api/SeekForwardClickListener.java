package com.app.coocall.ui.netsapiens.api;

import android.view.View;

class SeekForwardClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    SeekForwardClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        // get current song position
        int currentPosition = audioPlayer_Voicemail.mediaPlayer.getCurrentPosition();
        // check if seekForward time is lesser than song duration
        if(audioPlayer_Voicemail.seekForwardMs + currentPosition <= audioPlayer_Voicemail.mediaPlayer.getDuration()){
            // forward song
            audioPlayer_Voicemail.mediaPlayer.seekTo(currentPosition + audioPlayer_Voicemail.seekForwardMs);
        }else{
            // forward to end position
            audioPlayer_Voicemail.mediaPlayer.seekTo(audioPlayer_Voicemail.mediaPlayer.getDuration());
        }
    }
}
