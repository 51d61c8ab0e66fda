/*
 * Resets VoiceMails paging behind a progress dialog. The background step only sets the activity's
 * offset back to 0. The finish step dismisses the dialog and reads the static voiceMails list: it
 * shows or hides the load-more button, or, when the list is null or empty, hides the list and
 * shows a toast.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

public class ResetVoiceMailsTask  extends AsyncTask {
	
	final VoiceMails activity;
	private ProgressDialog progressDialog;
	
	protected ResetVoiceMailsTask(VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
	
	protected Void resetInBackground(Void... params) {
		
		activity.offset = 0;
		return null;
	}
	
	protected void onResetFinished(Void result) {
		
		progressDialog.dismiss();
		if (VoiceMails.voiceMails != null && VoiceMails.voiceMails.size() != 0) {
			// Fewer than 10 items means the first page was not full, so there is nothing more to
			// load.
			if (VoiceMails.voiceMails.size() < 10) {
				activity.loadMoreButton.setVisibility(View.GONE);
			}
			else {
				activity.loadMoreButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.listView.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(),"No Voicemails", Toast.LENGTH_LONG).show();
		}
        super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return resetInBackground();
	}

	@Override
	protected void onPostExecute(Object result) {
		onResetFinished((Void) result);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("Please Wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
	}
	
}
