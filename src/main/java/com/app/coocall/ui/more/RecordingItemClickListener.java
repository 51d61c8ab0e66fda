/*
 * Handles a tap on a call recording row. It first reads one byte from the app's private file
 * abc.txt and treats any value other than 0 or end of stream as a call in progress, showing a
 * toast. Otherwise it opens the recording player with the selected record's details and the server
 * credentials as string extras, or shows an unsupported-format alert for gsm records.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;

import java.io.FileInputStream;

class RecordingItemClickListener implements AdapterView.OnItemClickListener {

	final CallrecordingList outerList;

	RecordingItemClickListener(CallrecordingList list) {
		outerList = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Defaults to 0 so a missing or unreadable file still allows playback.
		int callStatus = 0;
		try {
			FileInputStream input = outerList.openFileInput("abc.txt");
			callStatus = input.read();
			input.close();
		} catch (Exception e) {
			System.out.println("exception in siphome file");
		}

		// read returns -1 on an empty file, which is treated like a stored 0.
		if (callStatus == 0 || callStatus == -1) {
			// getFileName holds the server's file_type field, so this compares the format,
			// ignoring case.
			if (!outerList.recordingList.get(position).getFileName()
					.equalsIgnoreCase("gsm")) {
				Intent intent = new Intent(outerList,
						AudioPlayer_callrecordlist.class);
				intent.putExtra("recorded_id", "1");
				intent.putExtra("recorded_ip", "" + outerList.serverAddress);
				intent.putExtra("recorded_username", "" + outerList.userName);
				intent.putExtra("recorded_password",
						"" + outerList.passwordHash);
				intent.putExtra("recorded_from",
						""
								+ outerList.recordingList.get(position)
										.getCaller());
				intent.putExtra(
						"recorded_duration",
						""
								+ outerList.recordingList.get(position)
										.getDuration());
				intent.putExtra("recorded_date",
						""
								+ outerList.recordingList.get(position)
										.getTimestamp());
				// The player receives the recording id, which the parser fills from
				// file_name_audio, as its file name.
				intent.putExtra("recorded_filename",
						""
								+ outerList.recordingList.get(position)
										.getRecordingId());
				intent.putExtra("recorded_to", ""
						+ outerList.recordingList.get(position).getCallee());
				intent.putExtra("array_name", outerList.recordingList.get(position)
						.getType());
				outerList.startActivity(intent);
			} else {
				Dialog dialog = new Dialog(outerList);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog);
				TextView text = (TextView) dialog
						.findViewById(R.id.tv_alert_title);
				Button cancelButton = (Button) dialog
						.findViewById(R.id.btn_alert_cancel);
				Button okButton = (Button) dialog
						.findViewById(R.id.btn_alert_ok);
				// Only the cancel button, relabelled OK, stays visible, giving the alert a single
				// dismiss action.
				okButton.setVisibility(View.GONE);
				text.setText("This format is not supported.");
				cancelButton.setText("OK");
				cancelButton
						.setOnClickListener(new DialogDismissListener(this,
								dialog));
				dialog.show();
			}
		} else {
			Toast.makeText(outerList.getApplicationContext(),
					"Call In Progress", Toast.LENGTH_LONG).show();
		}

	}

}
