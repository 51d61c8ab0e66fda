package com.app.coocall.widgets;

/**
 * The keys of the DialerCallBar.
 */
public interface DialActionListener {
	void onCallRequested();

	void onVideoCallRequested();

	void onDeleteRequested();

	void onClearRequested();

	void onVoiceMailRequested();
}
