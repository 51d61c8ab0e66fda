/*
 * Asks for delete confirmation only while a network is available. Offline it shows a toast and
 * opens no dialog, so no delete request can start without a connection. The dialog itself comes
 * from the activity's showDeleteDialog.
 */
package com.app.coocall.ui.netsapiens.api;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class DeleteClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    DeleteClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
    	if(!Splash.isNetworkAvailable(audioPlayer_Voicemail.getApplicationContext())){
    		Toast.makeText(audioPlayer_Voicemail,audioPlayer_Voicemail.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
    	}else{
            // show confirmation dialog
            audioPlayer_Voicemail.showDeleteDialog(audioPlayer_Voicemail.resources.getString(R.string.voicemailpermenentlydeleteareyousurewnattodelete));
    	}
    }
}
