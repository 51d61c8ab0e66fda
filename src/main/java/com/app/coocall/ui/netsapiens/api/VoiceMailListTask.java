/*
 * Loads the voicemail list from the given server host and shows it. In the background it sends an
 * HTTP GET to the CGI on port 4242 with the user name and password hash. It returns the body as
 * one string, or null on a failed request or non-200 status. On the UI thread it hands that string
 * to VoicemailListParser and replaces the static VoiceMails.voiceMails with the result. It then
 * swaps between the list and the empty view and dismisses the progress dialog stored on the
 * activity.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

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

class VoiceMailListTask  extends AsyncTask {
	
	final VoiceMails activity;
	String serverHost;
	String userName;
	String passwordMd5;
	String responseBody;
	
	public VoiceMailListTask(VoiceMails activityInstance, String userName,
			String passwordMd5, String serverHost) {
		
		this.activity = activityInstance;
		this.userName = userName;
		this.passwordMd5 = passwordMd5;
		this.serverHost = serverHost;
		
	}

	protected String requestVoiceMailList(String... params) {
		
		InputStream inputStream = null;
        // The user name is URI-encoded; the password hash is appended as given.
        String url = "http://" + serverHost +":4242/cgi-bin/CoocallSrvCgi?action=voicemail_list&username="+Uri.encode(userName)+"&password_md5="+passwordMd5;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        StringBuilder builder = new StringBuilder();
        HttpResponse response = null;
        
        try {
        	// A thrown exception leaves response null, which falls into the failure branch below.
        	response = httpclient.execute(request);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            Log.d("SUCCESS", "HTTP POST succeeded");
            HttpEntity entity = response.getEntity();
            
            try {
                inputStream = entity.getContent();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            
            try {
                // Lines are joined with no separator, so line breaks from the server are dropped.
                while ((line = reader.readLine()) != null) 
                    builder.append(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            responseBody = builder.toString();
	        
        } else {
            Log.e("FAIL", "HTTP POST status code is not 200");
            responseBody = null;
        }
		return responseBody;
	}
	
	protected void displayVoiceMails(String response) {
		
		if (response != null){
			
			VoicemailListParser parser = new VoicemailListParser();
			VoiceMails.voiceMails = parser.parseVoicemails(response);
			if(VoiceMails.voiceMails != null && VoiceMails.voiceMails.size() > 0) {
				activity.emptyView.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
	        	VoiceMailListAdapter adapter = new VoiceMailListAdapter(activity.getApplicationContext(), VoiceMails.voiceMails);
	            activity.listView.setAdapter(adapter);
				// Visibility is decided by VoiceMailApi.voiceMailList, the list that
				// fetchVoiceMails fills, not by the list just parsed here; 10 or more entries
				// matches one full page of limit=10.
				if (VoiceMailApi.voiceMailList.size() >= 10) {
					activity.loadMoreButton.setVisibility(View.VISIBLE);
				} else {
					activity.loadMoreButton.setVisibility(View.GONE);
				}
			}
			else {
				// An empty parse result shows the empty view, the same as a failed request.
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
			}
		}
		else {
			activity.emptyView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
		
		// The dialog lives on the activity so this step can dismiss what onPreExecute created; the
		// check guards against it being unset.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return requestVoiceMailList();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		displayVoiceMails((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		// Built on activity.context; back can cancel it, but a touch outside cannot.
		activity.progressDialog = new ProgressDialog(activity.context);
		activity.progressDialog.setMessage("Please Wait...");
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
	}
	
}
