package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

class LoadMoreTask extends AsyncTask {
	
	final VoiceMails activity;
	private ProgressDialog progressDialog;
	
	LoadMoreTask(VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
		
	protected Void loadMoreInBackground(Void... params) {
		
		activity.offset = activity.offset + 10;
		String user = activity.settings.getString("API_un", "");
		String domain = activity.accountInfo.getDomain();
		
		VoiceMailApi.fetchVoiceMails(user, domain, Integer.toString(activity.offset), activity.apiUrl, activity.clientId, activity.clientSecret, activity.tokenUrl, activity.tokenUsername, activity.tokenPassword);
		return null;
	}

	protected void onLoadMoreFinished(Void result) {
		
		progressDialog.dismiss();
		int position =activity.listView.getFirstVisiblePosition();
		if (VoiceMailApi.voiceMailList.size() != 0) {
			
			if (VoiceMailApi.voiceMailList.size() < activity.offset+10) {
				activity.moreButton.setVisibility(View.GONE);
			}
			else {
				activity.moreButton.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),"No Voicemails", Toast.LENGTH_LONG).show();
		}
		activity.listView.setSelectionFromTop(position+1, 0);
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadMoreInBackground((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoadMoreFinished((Void) result);
	}
	
	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog.show(activity, null, "Please Wait...", false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
}
