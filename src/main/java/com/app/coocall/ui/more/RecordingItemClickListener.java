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
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {
		int callStatus = 0;
		try {
			FileInputStream input = outerList.openFileInput("abc.txt");
			callStatus = input.read();
			input.close();
		} catch (Exception e) {
			System.out.println("exception in siphome file");
		}

		if (callStatus == 0 || callStatus == 0xFFFFFFFF) {
			if (!outerList.recordingList.get(position).getFileName()
					.equalsIgnoreCase("gsm")) {
				Intent player = new Intent(outerList,
						AudioPlayer_callrecordlist.class);
				player.putExtra("recorded_id", "1");
				player.putExtra("recorded_ip", "" + outerList.serverAddress);
				player.putExtra("recorded_username", "" + outerList.userName);
				player.putExtra("recorded_password",
						"" + outerList.passwordHash);
				player.putExtra("recorded_from",
						""
								+ outerList.recordingList.get(position)
										.getCaller());
				player.putExtra(
						"recorded_duration",
						""
								+ outerList.recordingList.get(position)
										.getDuration());
				player.putExtra("recorded_date",
						""
								+ outerList.recordingList.get(position)
										.getTimestamp());
				player.putExtra("recorded_filename",
						""
								+ outerList.recordingList.get(position)
										.getRecordingId());
				player.putExtra("recorded_to", ""
						+ outerList.recordingList.get(position).getCallee());
				player.putExtra("array_name", outerList.recordingList.get(position)
						.getType());
				outerList.startActivity(player);
			} else {
				Dialog included = new Dialog(outerList);
				included.requestWindowFeature(Window.FEATURE_NO_TITLE);
				included.setContentView(R.layout.dialog);
				TextView text = (TextView) included
						.findViewById(R.id.tv_alert_title);
				Button cancelButton = (Button) included
						.findViewById(R.id.btn_alert_cancel);
				Button okButton = (Button) included
						.findViewById(R.id.btn_alert_ok);
				okButton.setVisibility(View.GONE);
				text.setText("This format is not supported.");
				cancelButton.setText("OK");
				cancelButton
						.setOnClickListener(new DialogDismissListener(this,
								included));
				included.show();
			}
		} else {
			Toast.makeText(outerList.getApplicationContext(),
					"Call In Progress", Toast.LENGTH_LONG).show();
		}

	}

}
