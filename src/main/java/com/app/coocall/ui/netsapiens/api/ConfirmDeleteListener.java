/*
 * Handles the OK button of the delete confirmation dialog. It closes the dialog, pauses any player
 * and turns off autoplay, then sends a voicemail_delete request through VoicemailRequestTask,
 * whose reply decides whether the screen returns to the voicemail list.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

class ConfirmDeleteListener implements View.OnClickListener{
	final AudioPlayer_Voicemail audioPlayer_Voicemail;
	final private Dialog dialog;

	ConfirmDeleteListener(AudioPlayer_Voicemail audioPlayer_Voicemail, Dialog dialog) {
		this.audioPlayer_Voicemail = audioPlayer_Voicemail;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();           
        
        if (audioPlayer_Voicemail.mediaPlayer != null) {	            	
        	// With autoplay off, ProgressUpdater shows zero on both time labels and on the
        	// progress bar.
        	audioPlayer_Voicemail.autoPlayEnabled = false;
        	// paused, not dropped: a delete that the PBX refuses leaves the message to play on
        	audioPlayer_Voicemail.mediaPlayer.pause();
    	}
            	
        // delete recording using API service
        String deleteUrl = "http://"+audioPlayer_Voicemail.serverIp+":4242/cgi-bin/CoocallSrvCgi?action=voicemail_delete&context=default&type="+audioPlayer_Voicemail.voiceType+"&username="+Uri.encode(audioPlayer_Voicemail.voicemailUsername)+"&password_md5="+audioPlayer_Voicemail.passwordMd5+"&voicemail_file_name="+audioPlayer_Voicemail.voicemailFileName;
        // The "delete" action makes the task show a progress dialog and treat an "OK" reply as
        // success.
        new VoicemailRequestTask(audioPlayer_Voicemail, "delete").execute(deleteUrl);
	}
}
