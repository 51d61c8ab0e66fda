/*
 * Runs a background HTTP GET against the server's monitor_list CGI action and renders the JSON
 * reply on the owning activity. onPreExecute shows a progress dialog, doInBackground builds the
 * URL from the host, encoded username and password hash and returns the body as one string or
 * null, and onPostExecute parses it into the activity's recordingList and either binds a new
 * adapter or shows the empty-state text.
 */
package com.app.coocall.ui.more;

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

/**
 * Fetches the call recording list from the server and shows it in the list.
 */
class RecordingListFetchTask extends AsyncTask {

	private ProgressDialog progressDialog;
	final CallrecordingList outerList;
	/**
	 * Last body returned by fetchRecordings, or null after a failed request.
	 */
	String result;
	String username;
	String passwordMd5;
	String host;

	public RecordingListFetchTask(CallrecordingList list, String username,
			String passwordMd5, String host) {
		outerList = list;
		this.username = username;
		this.passwordMd5 = passwordMd5;
		this.host = host;
	}

	/**
	 * The varargs values are not read here; host and credentials come from the constructor.
	 */
	protected String fetchRecordings(String... paramsstring) {
		InputStream source = null;
		String url = "http://" + this.host
				+ ":4242/cgi-bin/CoocallSrvCgi?action=monitor_list"
				+ "&username=" + Uri.encode(username) + "&password_md5=" + passwordMd5;
		// Logs the request without the password hash.
		Log.v("Recorded list API: ", "http://" + this.host
				+ ":4242/cgi-bin/CoocallSrvCgi?action=monitor_list"
				+ "&username=" + username);
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		StringBuilder text = new StringBuilder();
		// Stays null when execute throws, which routes control to the failure branch below.
		HttpResponse response = null;
		try {
			response = httpClient.execute(httpGet);
			Log.v("Response Code IS:", ""
					+ response.getStatusLine().getStatusCode());

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Only status 200 reads the body; any other status, or no response at all, sets result to
		// null.
		if (response != null
				&& response.getStatusLine().getStatusCode() == 200) {
			Log.d("SUCCESS", "HTTP POST succeeded");
			HttpEntity entity = response.getEntity();
			try {
				source = entity.getContent();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BufferedReader tokenText = new BufferedReader(
					new InputStreamReader(source));
			String line = "";
			try {
				// Lines are concatenated without separators, so the reply's line breaks are
				// dropped.
				while ((line = tokenText.readLine()) != null) {
					// Append each line of the response
					text.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.v("HTTP RESPONSE IS Tweets: ", "" + text);
			result = text.toString();
		} else {
			// IF RESPONSE CODE IS 503 OR OTHER ERRORS.
			Log.e("FAIL", "HTTP POST status code is not 200");
			if (response != null) {
				Log.e("FAIL Response Code:", ""
						+ response.getStatusLine().getStatusCode());
				Log.e("FAIL Response Code:", "" + response.toString());
			}
			result = null;
		}

		return result;
	}

	protected void displayRecordings(String displayResult) {

		// A null body leaves the current list and views as they were; only the dialog is
		// dismissed.
		if (displayResult != null) {
			RecordingListParser listParser;
			listParser = new RecordingListParser();
			// PARSE THE RESULTS And Store on Recording Array List Object.
			outerList.recordingList = listParser.parseRecordings(displayResult);

			// IF ANY RECORDINGS ARE THERE, STORE ON ARRAY ADAPTER TO LOAD ON
			// SCREEN.
			if (outerList.recordingList != null
					&& outerList.recordingList.size() > 0) {

				// Swaps the empty-state text for the list before binding a new adapter over the
				// parsed records.
				outerList.noVoiceMailsView.setVisibility(View.GONE);
				outerList.listView.setVisibility(View.VISIBLE);
				RecordingListAdapter adapter = new RecordingListAdapter(
						outerList.getApplicationContext(),
						outerList.recordingList);
				outerList.listView.setAdapter(adapter);
			} else {
				// IF NO RECORDINGS WERE RETURNED, RECORDINGS ARRAY SHOULD
				// EQUAL 0
				outerList.noVoiceMailsView.setVisibility(View.VISIBLE);
				// Reached for a null or empty parse result; the list is hidden so only the message
				// shows.
				outerList.noVoiceMailsView.setText("NO Voice Recorded List");
				outerList.listView.setVisibility(View.GONE);
			}

		}

		// progressDialog is set only in onPreExecute, so the null check covers a call that skipped
		// it.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchRecordings((String[]) params);
	}

	@Override
	protected void onPostExecute(Object displayResult) {
		displayRecordings((String) displayResult);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(outerList);
		progressDialog.setMessage("Please Wait...");
		// Back can cancel the dialog, but touching outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
