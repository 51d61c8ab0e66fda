/*
 * Click handler whose onClick does nothing, so a view given it ignores taps.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    NoOpClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
        // no op
    }
}
