/*
 * Opens a tapped voicemail in AudioPlayer_Voicemail. It first reads one byte from the app's
 * private file abc.txt and goes on only when that byte is 0 or the file is empty; any other value
 * shows a "Call In Progress" toast. When a network is available, it packs the activity's server,
 * user and password hash and the tapped VoiceMailItem's fields into intent extras.
 */
package com.app.coocall.ui.netsapiens.api;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.app.coocall.ui.Splash;

import java.io.FileInputStream;

class VoiceMailItemClickListener implements AdapterView.OnItemClickListener  {
	
	final VoiceMails activity;
	
	VoiceMailItemClickListener (VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		
		int callFlag = 0;
		try
        {
			// If the file is missing or unreadable, the exception is swallowed and callFlag stays
			// 0, so the player still opens.
			FileInputStream fis = activity.openFileInput("abc.txt");
			callFlag = fis.read();
			fis.close();
        }
		catch(Exception e)
        {
			System.out.println("exception in siphome file");
        }
		
		// read() returns -1 on an empty file, which is treated the same as 0.
		if(callFlag == 0 || callFlag == -1){
			
			if (!Splash.isNetworkAvailable(activity.getApplicationContext()))
    		{
    			Toast.makeText(activity,"Please make sure your Network Connection is ON", Toast.LENGTH_LONG).show();
    		}
    		else
    		{
    			Intent intent = new Intent(activity, AudioPlayer_Voicemail.class);
    			intent.putExtra("voicemail_id", "1");
    			intent.putExtra("voicemail_ip", activity.sipServer+"");
    			intent.putExtra("voicemail_username", activity.sipUser+"");
    			intent.putExtra("voicemail_password", activity.hashedPassword+"");
    			// position indexes the static VoiceMails.voiceMails list, the same list the
    			// adapter was built on; appending "" turns a null getter result into the text
    			// "null".
    			intent.putExtra("voicemail_origmailbox", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getOrigMailbox()+"");
    			intent.putExtra("voicemail_origdate", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getOrigDate()+"");
    			intent.putExtra("voicemail_filename", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getFileName()+"");
    			intent.putExtra("voice_type", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getType()+"");
    			intent.putExtra("voice_callnumber", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getCallNumber()+"");
    			intent.putExtra("voicemail_type", ((VoiceMailItem) VoiceMails.voiceMails.get(position)).getVoicemailType()+"");
    			activity.startActivity(intent);
    		}
		}else{
			
			Toast.makeText(activity.getApplicationContext(), "Call In Progress", Toast.LENGTH_LONG).show();
		}
	}

}
