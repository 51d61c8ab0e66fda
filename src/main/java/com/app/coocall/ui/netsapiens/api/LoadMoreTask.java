/*
 * Loads the next page of voicemails behind a progress dialog and appends it to the list on screen.
 * The background step moves the activity's offset forward by 10 and calls
 * VoiceMailApi.fetchVoiceMails, first noting how many maps voiceMailList already held. The finish
 * step turns only the maps after that count into VoiceMailItems, sets load-more visibility and
 * keeps the scroll position.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

class LoadMoreTask extends AsyncTask {
	
	final VoiceMails activity;
	private ProgressDialog progressDialog;
	private int loaded;
	
	LoadMoreTask(VoiceMails activityInstance) {
		this.activity = activityInstance;
	}
		
	protected Void loadMoreInBackground(Void... params) {
		
		// offset is advanced before the fetch, so the first load more asks for start=10.
		activity.offset = activity.offset + 10;
		String user = activity.prefs.getString("API_un", "");
		String domain = activity.sipProfile.domain;
		
		// voiceMailList only grows, so entries from index loaded onward are the page just fetched.
		loaded = VoiceMailApi.voiceMailList.size();
		VoiceMailApi.fetchVoiceMails(user, domain, Integer.toString(activity.offset), activity.apiTarget, activity.oauthClientId, activity.oauthSecret, activity.tokenUrl, activity.tokenUser, activity.tokenPassword);
		return null;
	}

	protected void onLoadMoreFinished(Void result) {
		
		progressDialog.dismiss();
		// Read before the adapter is replaced so the scroll can be restored afterwards, one row
		// further down.
		int position =activity.listView.getFirstVisiblePosition();
		if (VoiceMailApi.voiceMailList.size() != 0) {
			showLoadedPage();
			// Hides the button when the list falls short of a full page past offset: with offset
			// 10, a fetch that brings the list to 20 keeps it, and one that brings it to 14 hides
			// it.
			if (VoiceMailApi.voiceMailList.size() < activity.offset+10) {
				activity.loadMoreButton.setVisibility(View.GONE);
			}
			else {
				activity.loadMoreButton.setVisibility(View.VISIBLE);
			}
		} else {
			Toast.makeText(activity.getApplicationContext(),"No Voicemails", Toast.LENGTH_LONG).show();
		}
		activity.listView.setSelectionFromTop(position+1, 0);
	}
	
	/** The page just loaded (inbox messages) joins the list on screen. */
	void showLoadedPage() {
		if (VoiceMails.voiceMails == null) {
			VoiceMails.voiceMails = new ArrayList();
		}
		SimpleDateFormat recordTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = loaded; i < VoiceMailApi.voiceMailList.size(); i++) {
			Map audio = (Map) VoiceMailApi.voiceMailList.get(i);
			VoiceMailItem item = new VoiceMailItem();
			item.setOrigMailbox((String) audio.get("nameView"));
			item.setCallNumber((String) audio.get("nameView"));
			try {
				// dateView is read in the device's default zone and stored as epoch seconds; an
				// entry whose date fails to parse is left out of the list.
				item.setOrigDate(Long.toString(recordTime.parse((String) audio.get("dateView")).getTime() / 1000));
			} catch (ParseException e) {
				continue;
			}
			item.setDuration((String) audio.get("durationView"));
			item.setType("Inbox");
			item.setFileName((String) audio.get("filenameView"));
			VoiceMails.voiceMails.add(item);
		}
		activity.emptyView.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.setAdapter(new VoiceMailListAdapter(activity.getApplicationContext(), VoiceMails.voiceMails));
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
		// Back can cancel the dialog, but a touch outside cannot.
		progressDialog = ProgressDialog.show(activity, null, "Please Wait...", false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}
	
}
