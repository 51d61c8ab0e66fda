package com.app.coocall.ui.netsapiens.api;

import android.view.View;

class SeekBackClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    SeekBackClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        // get current song position
        int currentPosition = audioPlayer_Voicemail.mediaPlayer.getCurrentPosition();
        // check if seekBackward time is greater than 0 sec
        if(currentPosition - audioPlayer_Voicemail.seekBackwardMs >= 0){
            // rewind song
            audioPlayer_Voicemail.mediaPlayer.seekTo(currentPosition - audioPlayer_Voicemail.seekBackwardMs);
        }else{
            // backward to starting position
            audioPlayer_Voicemail.mediaPlayer.seekTo(0);
        }
    }
}
