/*
 * Sends one GET request to the voicemail service and acts on the reply on the UI thread.
 * doInBackground returns the body, or null when the request fails or the status is not 200. For
 * any action other than "MarkRead", a non-cancelable progress dialog covers the request. An "OK"
 * body then sets VoiceMails.needsReload, stops and releases a playing player, and returns to the
 * VoiceMails screen with FLAG_ACTIVITY_CLEAR_TOP, finishing this activity. For "MarkRead" no
 * dialog is shown, and any non-null reply flags the list for reload.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.app.coocall.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class VoicemailRequestTask extends AsyncTask<String, String, String> {
     
     String response;
     private ProgressDialog progressDialog;
	final AudioPlayer_Voicemail audioPlayer_Voicemail;
	
	String action;
	public VoicemailRequestTask(AudioPlayer_Voicemail audioPlayer_Voicemail, String action) {
		this.audioPlayer_Voicemail = audioPlayer_Voicemail;
		this.action = action;
	}

	@Override    
    protected String doInBackground(final String... urls) {
         
        final HttpClient httpClient = new DefaultHttpClient();
        final HttpGet httpGetReq = new HttpGet(urls[0]);
         
        final StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        HttpResponse httpResponse = null;
        try {
            httpResponse = httpClient.execute(httpGetReq);
            Log.v("Response Code IS:", "" + httpResponse.getStatusLine().getStatusCode());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // A null httpResponse means execute threw, so that case also ends with a null result.
        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200) {
            Log.d("SUCCESS", "HTTP POST succeeded");
 
            final HttpEntity entity = httpResponse.getEntity();
            try {
                inputStream = entity.getContent();
            } catch (final IllegalStateException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
                return null;
            }
             
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                String line;
                // readLine drops line breaks, so a body of "OK" followed by a newline becomes
                // "OK", the exact text handleResponse looks for.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
            Log.d("HTTP RESPONSE IS Getcalls: ", "" + builder);
            response= builder.toString();
             
        } else {
            Log.e("FAIL", "HTTP POST status code is not 200");
            response=null;
        }
        return response;
    }
     
    protected void handleResponse(final String response) {
    	if(response!=null){
	    	// Action names are compared ignoring case, so "markread" takes the same path.
	    	if (!action.equalsIgnoreCase("MarkRead")) {
				// Any other reply, such as an error text, leaves this screen open; only the
				// progress dialog closes.
				if (response.equalsIgnoreCase("OK")) {
					VoiceMails.needsReload = true;
					
					// The player is stopped and released only while it is playing; a paused player
					// is not touched here.
					if (audioPlayer_Voicemail.mediaPlayer!= null && audioPlayer_Voicemail.mediaPlayer.isPlaying()) {
						audioPlayer_Voicemail.mediaPlayer.stop();
						audioPlayer_Voicemail.mediaPlayer.release();
						audioPlayer_Voicemail.mediaPlayer = null;
						Intent intent = new Intent(audioPlayer_Voicemail.getApplicationContext(), VoiceMails.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						audioPlayer_Voicemail.startActivity(intent);
						audioPlayer_Voicemail.finish();
					} else {
						Intent intent = new Intent(audioPlayer_Voicemail.getApplicationContext(), VoiceMails.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						audioPlayer_Voicemail.startActivity(intent);
						audioPlayer_Voicemail.finish();
					}
				}
			} else {
				VoiceMails.needsReload = true;
				// the message is now in the "old" folder, where saving and deleting find it
				audioPlayer_Voicemail.voiceType = "Old";
			}
    	}
		// Reached on every outcome, including a null reply. For MarkRead the dialog was never
		// created and stays null.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
    }
     
     
    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);       
    }
     
    @Override
    protected void onPreExecute() {
    	if (!action.equalsIgnoreCase("MarkRead")) {
			// Shown before doInBackground starts. With cancelling and outside touches turned off,
			// it stays until handleResponse dismisses it.
			progressDialog = ProgressDialog.show(audioPlayer_Voicemail, null,audioPlayer_Voicemail.resources.getString(R.string.please_wait), false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
    }
}
