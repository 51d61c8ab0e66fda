package com.app.coocall.api;

/**
 * The audio routing of the calls: {@link #mediaStatus} holds the flags below.
 */
public class MediaState {
	public static final int MICROPHONE_MUTE = 1;
	public static final int SPEAKERPHONE_ON = 2;
	public static final int BLUETOOTH_ON = 4;

	public int mediaStatus;

	@Override
	public boolean equals(Object o) {
		return o instanceof MediaState && ((MediaState) o).mediaStatus == mediaStatus;
	}

	@Override
	public int hashCode() {
		return mediaStatus;
	}
}
