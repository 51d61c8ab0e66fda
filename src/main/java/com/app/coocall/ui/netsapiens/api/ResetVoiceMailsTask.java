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
		
		String user = activity.settings.getString("API_un", "");
		String domain = activity.accountInfo.getDomain();
		activity.offset = 0;
		return null;
	}
	
	protected void onResetFinished(Void result) {
		
		progressDialog.dismiss();
		if (VoiceMailApi.voiceMailList.size() != 0) {
			if (VoiceMailApi.voiceMailList.size() < 10) {
				activity.moreButton.setVisibility(View.GONE);
			}
			else {
				activity.moreButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.listView.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(),"No Voicemails", Toast.LENGTH_LONG).show();
		}
        super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return resetInBackground((Void[])params);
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
