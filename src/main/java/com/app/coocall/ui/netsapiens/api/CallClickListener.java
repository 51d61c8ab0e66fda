/*
 * Places a SIP call back to the voicemail's caller when the callback button is tapped. It needs a
 * network, and it refuses when the number equals the mailbox's own username. Otherwise it builds a
 * URI from the activity's callNumber and serverIp, disables the callback button and passes the URI
 * to SipHome.sipService, if that service exists.
 */
package com.app.coocall.ui.netsapiens.api;

import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.Splash;

class CallClickListener implements View.OnClickListener {
    final AudioPlayer_Voicemail audioPlayer_Voicemail;

    CallClickListener(AudioPlayer_Voicemail audioPlayer_Voicemail) {
        this.audioPlayer_Voicemail = audioPlayer_Voicemail;
    }

    @Override
    public void onClick(View v) {
    	if(!Splash.isNetworkAvailable(audioPlayer_Voicemail.getApplicationContext())){
    		Toast.makeText(audioPlayer_Voicemail,audioPlayer_Voicemail.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
    	}else{
    		if(!audioPlayer_Voicemail.voicemailUsername.equals(audioPlayer_Voicemail.callNumber)){
    			String sipUri="sip:"+audioPlayer_Voicemail.callNumber+"@"+audioPlayer_Voicemail.serverIp+":5060";
    	    	sipUri.replaceAll("[a-zA-Z]", "");
    	    	// Disabled before dialing, so further taps on the button start no more calls.
    	    	audioPlayer_Voicemail.callbackButton.setEnabled(false);
    	    	if(!TextUtils.isEmpty(sipUri)){
    	    		try {
    					if (SipHome.sipService != null) {
    						SipHome.sipService.makeCall(sipUri, 1, null);
    					}
    				} catch (RemoteException e) {
    					e.printStackTrace();
    				}
    	    	}else{
    	    		audioPlayer_Voicemail.callbackButton.setEnabled(true);
    	    	}
    		}else{
    			Toast.makeText(audioPlayer_Voicemail,"Call not allowed to same number", Toast.LENGTH_LONG).show();
    		}
    		
    	}
    }
}
