package com.app.coocall.widgets;

/**
 * A press on a Dialpad key.
 */
public interface DialKeyListener {
	/** keyCode is the key's android.view.KeyEvent code, toneCode its android.media.ToneGenerator DTMF tone. */
	void onDialKey(int keyCode, int toneCode);
}
