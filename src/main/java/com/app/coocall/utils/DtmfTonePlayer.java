package com.app.coocall.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Plays the DTMF tone of a pressed dial key, between start() and stop().
 */
public class DtmfTonePlayer {
	private static final int TONE_MS = 150;
	private final AudioManager audioManager;
	private final boolean playInSilentMode;
	private ToneGenerator toneGenerator;

	/** playInSilentMode: play even while the ringer is silent or on vibrate. */
	public DtmfTonePlayer(Context context, boolean playInSilentMode) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.playInSilentMode = playInSilentMode;
	}

	public synchronized void start() {
		if (toneGenerator == null) {
			try {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
			} catch (RuntimeException e) {
				AppLog.error("DtmfTonePlayer", "No tone generator", e);
			}
		}
	}

	public synchronized void stop() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}

	/** tone is a ToneGenerator DTMF tone. */
	public synchronized void playTone(int tone) {
		if (toneGenerator == null
				|| (!playInSilentMode && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)) {
			return;
		}
		toneGenerator.startTone(tone, TONE_MS);
	}
}
