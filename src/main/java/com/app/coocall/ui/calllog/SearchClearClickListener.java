/*
 * Toggles the filter button between searching and clearing, chosen by comparing its current label
 * with the localized search and clear strings. In search mode it builds an untitled, cancelable
 * dialog with extension, from-date and to-date fields, then wires close, date-picker and filter
 * listeners that all receive this object. In clear mode it resets the label and both date bounds,
 * then shows the recordings cached in CallLogsActivity's static list, or fetches them again when
 * that list is empty. A label matching neither string does nothing.
 */
package com.app.coocall.ui.calllog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.coocall.R;
import com.app.coocall.ui.more.RecordingListAdapter;

class SearchClearClickListener implements View.OnClickListener  {
    final CallLogsActivity activity;
    SearchClearClickListener(CallLogsActivity activity) {
        this.activity = activity;
    }

	public void onClick(View v) {
			String buttonLabel = activity.filterButton
					.getText().toString();
			/*********** Search UI *************/
			if (buttonLabel.equalsIgnoreCase(activity.resources
					.getString(R.string.search))) {
				Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.aa_rec_search_ui_alert);
				dialog.setCancelable(true);
				ImageView closeExt = (ImageView) dialog
						.findViewById(R.id.image_close);
				EditText extnEdit = (EditText) dialog
						.findViewById(R.id.edit_extension);
				// The date fields are stored on the activity rather than in locals, so they remain
				// reachable after this method returns.
				activity.fromDateEdit = (EditText) dialog
						.findViewById(R.id.edit_fromdate);
				activity.toDateEdit = (EditText) dialog
						.findViewById(R.id.edit_todate);

				Button btnFilter = (Button) dialog
						.findViewById(R.id.btn_filter);
				
				closeExt.setOnClickListener(new SearchDialogCloseListener(this, dialog));
				
				StartDateClickListener from = new StartDateClickListener(this);
				EndDateClickListener to = new EndDateClickListener(this);
				
				activity.fromDateEdit.setOnClickListener(from);
				activity.toDateEdit.setOnClickListener(to);
				// The filter listener gets the extension field and the dialog, along with this
				// object.
				btnFilter.setOnClickListener(new RecordingFilterListener(this, extnEdit, dialog));
				dialog.show();
			}
			/*********** Clear *************/
			else if (buttonLabel.equalsIgnoreCase(activity.resources
					.getString(R.string.clear))) {
				activity.filterButton.setText(activity.resources
						.getString(R.string.search));

			
				// Clearing resets both date bounds to null before the list is rebuilt.
				activity.fromDate = null;
				activity.toDate = null;

				// Recordings is a static list on CallLogsActivity, so recordings loaded earlier
				// are shown again without a new request.
				if (CallLogsActivity.recordings != null
						&& CallLogsActivity.recordings.size() > 0) {
					activity.emptyView.setVisibility(View.GONE);
					activity.logListView.setVisibility(View.VISIBLE);

					RecordingListAdapter adapter = new RecordingListAdapter(
							activity.getApplicationContext(),
							CallLogsActivity.recordings);
					activity.logListView.setAdapter(adapter);
				} else {
					// With nothing cached, the list is emptied and RecordedListTask is started
					// with the activity's username, MD5 password and host.
					activity.logListView.setAdapter(null);
					new RecordedListTask(activity, activity.username,
							activity.passwordMd5, activity.host).execute();
				}

			}

		}

}
