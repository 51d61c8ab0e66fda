/*
 * Cancel button of the delete confirmation: it only dismisses the dialog, leaving the voicemail
 * and any playback as they were.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.Dialog;
import android.view.View;

class DeleteDialogCancelListener implements View.OnClickListener {
	final AudioPlayer_Voicemail audioPlayer_Voicemail;
	private final Dialog dialog;

	DeleteDialogCancelListener(AudioPlayer_Voicemail audioPlayer_Voicemail, Dialog dialog) {
		this.audioPlayer_Voicemail = audioPlayer_Voicemail;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
