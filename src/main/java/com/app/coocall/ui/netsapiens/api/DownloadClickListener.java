/*
 * Saves the current voicemail's audio as a .wav file under the external storage directory. With a
 * network available, it builds a voicemail_download URL and makes sure the target folder exists.
 * It then either reports that a file of that name is already there, or hands the URL, folder and
 * file name to DownloadVoicemailTask. That task writes to the same fileName plus ".wav" path that
 * is checked here.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

import java.io.File;

class DownloadClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    DownloadClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
    	if(!Splash.isNetworkAvailable(audioPlayer_Voicemail.getApplicationContext())){
    		Toast.makeText(audioPlayer_Voicemail,audioPlayer_Voicemail.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
    	}else{
	            final String downloadUrl = "http://"+audioPlayer_Voicemail.serverIp+":4242/cgi-bin/CoocallSrvCgi?action=voicemail_download&context=default&type="+audioPlayer_Voicemail.voiceType+"&username="+Uri.encode(audioPlayer_Voicemail.voicemailUsername)+"&password_md5="+audioPlayer_Voicemail.passwordMd5+"&voicemail_file_name_audio="+audioPlayer_Voicemail.voicemailFileName+".wav";
            
		        // create directory if necessary
	            final File targetDir = new File(Environment.getExternalStorageDirectory() + "/ExampleVendor/Voicemails/");
	            if(!targetDir.exists()) {
	            	targetDir.mkdirs();
	            }
	            
	            // This is the path the task writes to, so a finished download is found here on the
	            // next tap. A failed download is deleted by the task and can be tried again.
	            File file=new File(Environment.getExternalStorageDirectory() + "/ExampleVendor/Voicemails/"+audioPlayer_Voicemail.voicemailFileName+".wav");
	            
	            
	            if(file.exists()){
	            	final Dialog dialog = new Dialog(audioPlayer_Voicemail);
					// Android requires window features to be requested before setContentView, so
					// this order must stay.
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog);
					TextView title = (TextView) dialog.findViewById(R.id.tv_alert_title);
					Button btn_cancel = (Button) dialog.findViewById(R.id.btn_alert_cancel);
					Button btn_ok = (Button) dialog.findViewById(R.id.btn_alert_ok);
					// Only the cancel button remains, relabelled OK, and it just closes the
					// dialog.
					btn_ok.setVisibility(View.GONE);

					title.setText("File already exist in your device.");
					btn_cancel.setText("OK");

					btn_cancel.setOnClickListener(new DownloadDialogDismissListener(this, dialog));
					dialog.show();
	            }else{
	        		new DownloadVoicemailTask(audioPlayer_Voicemail, targetDir, audioPlayer_Voicemail.voicemailFileName).execute(downloadUrl);
	        	}
	            
    	}
    }
}
