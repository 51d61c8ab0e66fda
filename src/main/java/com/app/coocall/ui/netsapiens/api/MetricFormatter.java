package com.app.coocall.ui.netsapiens.api;

import java.util.Locale;

/** Times and the seek bar's position for the audio players. */
public class MetricFormatter {

	/** "m:ss", or "h:mm:ss" from an hour on. */
	public String formatTime(long ms) {
		long seconds = ms / 1000;
		if (seconds >= 3600) {
			return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** The position in percent of the duration; 0 while the duration is unknown. */
	public int getProgressPercentage(long currentMs, long totalMs) {
		return totalMs <= 0 ? 0 : (int) (currentMs * 100 / totalMs);
	}

	/** The position in ms that a progress in percent stands for. */
	public int scaleValue(int progress, int totalMs) {
		return (int) ((long) progress * totalMs / 100);
	}
}
