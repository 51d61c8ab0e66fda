/*
 * AsyncTask that fetches the voicemail list over HTTP from the account's host on port 4242, using
 * the username and MD5 password hash. On the UI thread it parses the reply with InboxParser into
 * the dialer's voicemails and shows their count on the badge or hides it.
 */
package com.app.coocall.ui.dialpad;

import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.app.coocall.ui.netsapiens.api.InboxParser;
import com.app.coocall.utils.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class VoicemailCountTask extends AsyncTask {
	String responseBody;
	String userName;
	String passwordMd5;
	final Dialerpage dialer;
	String host;

	public VoicemailCountTask(Dialerpage dialer, String userName,
			String passwordHash, String host) {
		this.dialer = dialer;
		this.userName = userName;
		this.passwordMd5 = passwordHash;
		this.host = host;
	}

	@Override
	protected void onPreExecute() {

	}

	/**
	 * The username is URI-encoded, while the hash goes in as is because hex needs no encoding.
	 * Returns the body on status 200, and null on a protocol or IO failure or any other status;
	 * params are not read.
	 */
	protected String fetchVoicemailList(String... params) {
		String url = "http://" + host + ":4242"
				+ "/cgi-bin/CoocallSrvCgi" + "?action=voicemail_list" + "&"
				+ "username=" + Uri.encode(userName) + "&" + "password_md5=" + passwordMd5;

		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(url);

		InputStream inputStream = null;
		HttpResponse response = null;
		BufferedReader reader = null;
		StringBuilder stringBuilder = null;

		try {
			response = client.execute(request);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (response != null
				&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			AppLog.info("SUCCESS", "HTTP POST succeeded");
			stringBuilder = new StringBuilder();
			HttpEntity entity = response.getEntity();

			try {
				inputStream = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			reader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			try {
				// readLine drops line breaks, so the returned body is all lines joined without
				// separators.
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			responseBody = stringBuilder.toString();
		} else {
			AppLog.error("FAIL", "HTTP POST status code is not 200");
			responseBody = null;
		}
		return responseBody;
	}

	/**
	 * A null body or a null or empty list hides the badge; otherwise it shows the number of parsed
	 * voicemails.
	 */
	protected void showVoicemailCount(String result) {

		if (result != null) {
			InboxParser parser = new InboxParser();
			dialer.voicemails = parser.parseInbox(result);
			if (dialer.voicemails != null && dialer.voicemails.size() > 0) {
				dialer.voicemailCountView.setVisibility(View.VISIBLE);
				dialer.voicemailCountView.setText(""
						+ dialer.voicemails.size());
			} else {
				dialer.voicemailCountView.setVisibility(View.GONE);
			}
		} else {
			dialer.voicemailCountView.setVisibility(View.GONE);
		}

	}

	@Override
	protected Object doInBackground(Object... params) {
		// Dialerpage calls execute with a String array, so the varargs array really is a String[]
		// and this cast holds.
		return fetchVoicemailList((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, which is why the dialer's views can be updated here.
		showVoicemailCount((String) result);
	}
}
