/*
 * Fetches the voicemail list from the app's server and shows it in the call-logs screen's list. A
 * progress dialog is shown first. The background step sends an HTTP GET with
 * action=voicemail_list, the user name and the password hash, and returns the body as text, or
 * null on failure or any non-200 status. The UI step parses that text into the static
 * CallLogsActivity.voicemails. It then either binds a VoiceMailListAdapter or shows the
 * no-voicemails message.
 */
package com.app.coocall.ui.calllog;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.app.coocall.R;
import com.app.coocall.ui.netsapiens.api.VoiceMailListAdapter;
import com.app.coocall.ui.netsapiens.api.VoicemailListParser;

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
import org.apache.http.params.HttpConnectionParams;

class VoicemailListTask extends AsyncTask<Object, Object, Object> {

	final CallLogsActivity activity;
	/**
	 * Set on the background thread and returned from fetchVoicemailList, so onPostExecute receives
	 * the same body.
	 */
	String result;
	String username;
	String passwordMd5;
	String host;

	public VoicemailListTask(CallLogsActivity activity,
			String username, String pwdMd5, String host) {

		this.activity = activity;
		this.username = username;
		this.passwordMd5 = pwdMd5;
		this.host = host;

	}
	@Override
	protected void onPreExecute() {
		// Kept on the activity so showVoicemailList can dismiss it. The back key may close it, but
		// a tap outside may not.
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setMessage(activity.context.getString(R.string.please_wait) + "...");
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
		activity.progressDialog.show();
	}

	@Override
	protected String doInBackground(Object... params) {
		return fetchVoicemailList();
	}

	@Override
	protected void onPostExecute(Object result) {

		showVoicemailList((String) result);
	}

	protected String fetchVoicemailList(String... sUrl) {

		InputStream iStream = null;
		HttpClient client = new DefaultHttpClient();
		// The user name is URL-encoded and the hash is not. For example, user "a b" on host h
		// gives ...?action=voicemail_list&username=a%20b&password_md5= followed by the hash.
		String getURL = "http://" + host + ":4242/cgi-bin/CoocallSrvCgi?" +
				"action=voicemail_list&" +
				"username=" + Uri.encode(username) + "&" + "password_md5=" + passwordMd5;
		// The password hash is masked in the log
		Log.v("Voicemail list API : ", "" + "http://" + host + ":4242/cgi-bin/CoocallSrvCgi?" +
				"action=voicemail_list&" +
				"username=" + username + "&" + "password_md5=" + "***");
		HttpGet get = new HttpGet(getURL);
		HttpResponse responseGet = null;
		StringBuilder builder = new StringBuilder();

		// Both timeouts are 30 seconds in milliseconds. Hitting either one throws an IOException,
		// which leaves responseGet null.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
		try {
			responseGet = client.execute(get);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing response or any non-200 status logs a failure and returns null.
		if (responseGet != null
				&& responseGet.getStatusLine().getStatusCode() == 200) {
			Log.d("SUCCESS", "HTTP POST succeeded");
			HttpEntity resEntity = responseGet.getEntity();

			try {
				iStream = resEntity.getContent();
			} catch (IllegalStateException e2) {
				e2.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					iStream));

			String line;
			try {
				// Lines are concatenated with no separators, so the parser sees one continuous
				// string.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Now convert the result from InputStream  to a string object using the below code
			result = builder.toString();
		} else {
			Log.e("FAIL", "HTTP POST status code is not 200");
			result = null;
		}
		return result;
	}

	protected void showVoicemailList(String result) {
		Log.v("Voicemail list API response: ", ""+result);
		try {
			VoiceMailListAdapter voiceMailAdapter;
			
			if (result != null) {
				VoicemailListParser voiceMailListParser = new VoicemailListParser();
				CallLogsActivity.voicemails = voiceMailListParser.parseVoicemails(result);
				// An empty parse result shows the same no-voicemails text as a failed fetch. The
				// filter button is left as it is in both cases.
				if (CallLogsActivity.voicemails != null && CallLogsActivity.voicemails.size() > 0) {
					activity.emptyView.setVisibility(View.GONE);
					activity.logListView.setVisibility(View.VISIBLE);
					voiceMailAdapter = new VoiceMailListAdapter(activity.getApplicationContext(), CallLogsActivity.voicemails);
					activity.logListView.setAdapter(voiceMailAdapter);

				} else {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.emptyView.setText(activity.context.getString(R.string.novoicemails));
					activity.logListView.setVisibility(View.GONE);
				}

			}else {
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.emptyView.setText(activity.context.getString(R.string.novoicemails));
				activity.logListView.setVisibility(View.GONE);
			}

			// Runs after the views are set, in both the data and the no-data branches.
			if (activity.progressDialog != null)
				activity.progressDialog.dismiss();

		} catch (Exception e) {

		}
	}

}
