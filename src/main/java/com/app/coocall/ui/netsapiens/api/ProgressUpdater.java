/*
 * Refreshes the elapsed and total time labels and the progress bar every 100 ms while the activity
 * has a media player. It does this by posting itself again to the activity's handler.
 */
package com.app.coocall.ui.netsapiens.api;

class ProgressUpdater implements Runnable {
    @Override
    public void run() {
        // The chain ends on the first run that finds mediaPlayer null; nothing here starts it
        // again.
        if (audioPlayer_Voicemail.mediaPlayer != null) {
            // Show total duration (if autoplay has occurred)
            long duration = 0;
            long currentPosition = 0;
            // While autoplay is off, for example after ConfirmDeleteListener pauses for a delete,
            // both values stay 0 and the labels show zero time.
            if (audioPlayer_Voicemail.autoPlayEnabled) {
                duration = audioPlayer_Voicemail.mediaPlayer.getDuration();
                currentPosition = audioPlayer_Voicemail.mediaPlayer.getCurrentPosition();
            }
            
            // Update labels
            audioPlayer_Voicemail.totalDurationLabel.setText(audioPlayer_Voicemail.seekCalculator.formatTime(duration));
            audioPlayer_Voicemail.currentDurationLabel.setText(audioPlayer_Voicemail.seekCalculator.formatTime(currentPosition));
            
            // Update progress bar
            int progress = audioPlayer_Voicemail.seekCalculator.getProgressPercentage(currentPosition, duration);
            audioPlayer_Voicemail.progressBar.setProgress(progress);
           
            // keep this going
            audioPlayer_Voicemail.handler.postDelayed(this, 100);
        }
    }
	
	final AudioPlayer_Voicemail audioPlayer_Voicemail;
	ProgressUpdater(AudioPlayer_Voicemail audioPlayer_Voicemail) {
		this.audioPlayer_Voicemail = audioPlayer_Voicemail;
	}
}
