/*
 * Click handler for the recording filter dialog that narrows CallLogsActivity.recordings into the
 * static filteredRecordings list. It needs either search text or both fromDate and toDate set and
 * positive; otherwise it shows the pleaseenternumber toast and leaves the dialog open. A recording
 * matches when the text equals its caller or callee exactly, when its time falls within the date
 * range, or on both tests when both are given. The filter button changes to the clear label
 * whether or not anything matched.
 */
package com.app.coocall.ui.calllog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.more.CallRecord;
import com.app.coocall.ui.more.RecordingListAdapter;

import java.util.ArrayList;

class RecordingFilterListener implements View.OnClickListener {

	private final EditText searchInput;
	private final Dialog filterDialog;
	final SearchClearClickListener host;
	
	RecordingFilterListener(SearchClearClickListener listener, EditText editText, Dialog dialog) {
		host = listener;
		searchInput = editText;
		filterDialog = dialog;
	}

	public void onClick(View view) {

		String searchText = searchInput.getText().toString();
		if((searchText!=null && searchText.length()>0) || (host.activity.fromDate!=null && host.activity.fromDate >0 && host.activity.toDate!=null && host.activity.toDate >0)){
		filterDialog.dismiss();
		// A new list replaces any earlier filter result on each accepted click.
		CallLogsActivity.filteredRecordings = new ArrayList();
		if (CallLogsActivity.recordings != null) {
			int size = CallLogsActivity.recordings.size();
			for (int i = 0; i < size; i++) {
				Long timeStamp;
				CallRecord data = (CallRecord) CallLogsActivity.recordings.get(i);
				// The stored timestamp is multiplied by 1000 before it is compared with fromDate
				// and toDate, so the range is taken in milliseconds: 1700000000 becomes
				// 1700000000000.
				timeStamp = Long.parseLong(data.getTimestamp()) * 1000L;
				if(searchText.length()>0 && host.activity.fromDate!=null && host.activity.fromDate >0 && host.activity.toDate!=null && host.activity.toDate >0){
					if (searchText.equals(data.getCaller())|| searchText.equals(data.getCallee())) {
						// Both bounds are inclusive, so a recording exactly at fromDate or toDate
						// is kept.
						if (timeStamp >= host.activity.fromDate && timeStamp <= host.activity.toDate) {
							CallLogsActivity.filteredRecordings.add(data);
						}
					}
				}else if(searchText.length()>0){
					if (searchText.equals(data.getCaller())|| searchText.equals(data.getCallee())) {
							CallLogsActivity.filteredRecordings.add(data);
					}
				}else{
					if(host.activity.fromDate!=null && host.activity.fromDate >0 && host.activity.toDate!=null && host.activity.toDate >0){
						if(timeStamp >= host.activity.fromDate && timeStamp <= host.activity.toDate)
							CallLogsActivity.filteredRecordings.add(data);
					}
				}
			}

		}
		if (CallLogsActivity.filteredRecordings.size() > 0) {
			RecordingListAdapter listAdapter = new RecordingListAdapter(
					host.activity.getApplicationContext(), CallLogsActivity.filteredRecordings);
			host.activity.logListView.setAdapter(listAdapter);
			host.activity.filterButton.setText(host.activity.resources.getString(R.string.clear));
		} else {
			// With no matches, the list is emptied rather than left showing the unfiltered
			// recordings.
			host.activity.logListView.setAdapter(null);
			host.activity.filterButton.setText(host.activity.resources.getString(R.string.clear));
			Toast.makeText(
					host.activity.getApplicationContext(),
					"" + host.activity.resources.getString(R.string.nomatchesfound),
					Toast.LENGTH_LONG).show();
		}
		}else{
			Toast.makeText(
					host.activity.getApplicationContext(),
					"" + host.activity.resources.getString(R.string.pleaseenternumber),
					Toast.LENGTH_LONG).show();
		}
	}
}
