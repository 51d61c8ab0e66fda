package com.app.coocall.ui.more;

/**
 * This class is used to update the progress of the total and current time while playing audio 
 *
 */
class AudioProgressUpdater implements Runnable{
	/**
	 * Reposts itself every 100 ms while mediaPlayer is non-null. Once mediaPlayer is null, run no
	 * longer posts, so the update chain stops.
	 */
	private final AudioPlayer_callrecordlist audioPlayer_callrecordlist;

	AudioProgressUpdater(AudioPlayer_callrecordlist audioPlayer_callrecordlist) {
		this.audioPlayer_callrecordlist = audioPlayer_callrecordlist;
	}

	public void run() {
		if (audioPlayer_callrecordlist.mediaPlayer != null) {

			long totalDuration = audioPlayer_callrecordlist.mediaPlayer.getDuration();
			long currentDuration = audioPlayer_callrecordlist.mediaPlayer.getCurrentPosition();

			audioPlayer_callrecordlist.totalTimeLabel.setText(""+ audioPlayer_callrecordlist.progressConverter.formatTime(totalDuration));
			audioPlayer_callrecordlist.currentTimeLabel.setText(""+ audioPlayer_callrecordlist.progressConverter.formatTime(currentDuration));

			// Updating progress bar
			int progress = audioPlayer_callrecordlist.progressConverter.getProgressPercentage(currentDuration, totalDuration);
			audioPlayer_callrecordlist.progressBar.setProgress(progress);

			// Running this thread after 100 milliseconds
			audioPlayer_callrecordlist.handler.postDelayed(this, 100);
		}
	}
}
