/*
 * Handles taps in CallLogsActivity according to its tab flags, checking history first, then
 * recordings, and treating everything else as voicemail. A history tap saves the number to
 * AppPreferences and opens CallLogs_historyActivity. Recording and voicemail taps first read a
 * status byte from the app-private file "abc.txt" and check the network. They then open the
 * matching audio player with the account host, username and MD5 password plus the tapped item's
 * fields.
 */
package com.app.coocall.ui.calllog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;
import com.app.coocall.ui.more.AudioPlayer_callrecordlist;
import com.app.coocall.ui.more.CallRecord;
import com.app.coocall.ui.netsapiens.api.AudioPlayer_Voicemail;
import com.app.coocall.ui.netsapiens.api.VoiceMailItem;
import com.app.coocall.utils.AppPreferences;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;

class CallLogsItemClickListener implements AdapterView.OnItemClickListener {

    final CallLogsActivity activity;

    CallLogsItemClickListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View v, final int pos, final long id) {
        if (activity.historyTabSelected) {
            final TextView remoteNumberView = (TextView) v.findViewById(R.id.textView_remote_number);
            final String number = remoteNumberView.getText().toString().trim();
            final TextView remoteNameView = (TextView) v.findViewById(R.id.textView_name_added);
            final String remote_name = remoteNameView.getText().toString().trim();
            final AppPreferences appPreferences = new AppPreferences(activity.getApplicationContext());
            // The number is stored under "call_history_number" as well as sent as an extra.
            appPreferences.putString("call_history_number", number);
            final Intent callog_history_intent = new Intent(activity, CallLogs_historyActivity.class);
            callog_history_intent.putExtra("STRING_NUMBER", number);
            // The name-view text goes in as STRING_CALLTYPE, while STRING_NAME comes from the
            // "NAME" key of activity.logs at pos.
            callog_history_intent.putExtra("STRING_CALLTYPE", remote_name);
            callog_history_intent.putExtra("STRING_NAME", (String) ((HashMap) activity.logs.get(pos)).get("NAME"));
            activity.startActivity(callog_history_intent);
        } else if (activity.recordingsTabSelected) {
            // read returns the first byte (0 to 255), or -1 for an empty file. A missing file or
            // an error leaves 0. Any other value counts as a call in progress; for example, a file
            // whose first byte is 1 only shows the toast.
            int status = 0;
            try {
                final FileInputStream file_input_stream = activity.openFileInput("abc.txt");
                status = file_input_stream.read();
                file_input_stream.close();
            } catch (Exception e) {
                System.out.println("exception in siphome file");
            }
            if (status != 0 && status != -1) {
                Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.callinprogress), Toast.LENGTH_LONG).show();
            } else if (!Splash.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity, activity.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
            } else {
                ArrayList callrecordlist;
                // When the filter button reads "clear", a filter is applied, so pos indexes the
                // filtered list.
                if (activity.filterButton.getText().toString().equalsIgnoreCase(activity.resources.getString(R.string.clear))) {
                    callrecordlist = CallLogsActivity.filteredRecordings;
                } else {
                    callrecordlist = CallLogsActivity.recordings;
                }
                // A null list, or a recording whose file name is "gsm" in any case, only gets the
                // unsupported-format dialog.
                if (callrecordlist == null || ((CallRecord) callrecordlist.get(pos)).getFileName().equalsIgnoreCase("gsm")) {
                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog);
                    final TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_alert_title);
                    final Button cancelButton = (Button) dialog.findViewById(R.id.btn_alert_cancel);
                    final Button okButton = (Button) dialog.findViewById(R.id.btn_alert_ok);
                    // Only the cancel button is left, relabeled "OK".
                    okButton.setVisibility(View.GONE);
                    dialogTitle.setText("This format is not supported.");
                    cancelButton.setText("OK");
                    cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
                    dialog.show();
                } else {
                    final Intent intent = new Intent(activity, AudioPlayer_callrecordlist.class);
                    // Each value goes through String.valueOf, so a null field arrives as the text
                    // "null".
                    intent.putExtra("recorded_id", "1");
                    intent.putExtra("recorded_ip", String.valueOf(activity.host));
                    intent.putExtra("recorded_username", String.valueOf(activity.username));
                    intent.putExtra("recorded_password", String.valueOf(activity.passwordMd5));
                    intent.putExtra("recorded_from", String.valueOf(((CallRecord) callrecordlist.get(pos)).getCaller()));
                    intent.putExtra("recorded_to", String.valueOf(((CallRecord) callrecordlist.get(pos)).getCallee()));
                    intent.putExtra("recorded_duration", String.valueOf(((CallRecord) callrecordlist.get(pos)).getDuration()));
                    intent.putExtra("recorded_date", String.valueOf(((CallRecord) callrecordlist.get(pos)).getTimestamp()));
                    // The recorded_filename extra carries the recording id, not the file name.
                    intent.putExtra("recorded_filename", String.valueOf(((CallRecord) callrecordlist.get(pos)).getRecordingId()));
                    intent.putExtra("array_name", String.valueOf(((CallRecord) callrecordlist.get(pos)).getType()));
                    activity.startActivity(intent);
                }
            }
        } else {
            // Same status-file and network checks as the recordings branch, but with a fixed toast
            // text.
            int status = 0;
            try {
                final FileInputStream file_input_stream = activity.openFileInput("abc.txt");
                status = file_input_stream.read();
                file_input_stream.close();
            } catch (Exception e) {
                System.out.println("exception in siphome file");
            }
            if (status != 0 && status != -1) {
                Toast.makeText(activity.getApplicationContext(), "Call In Progress", Toast.LENGTH_LONG).show();
            } else if (!Splash.isNetworkAvailable(activity.getApplicationContext())) {
                Toast.makeText(activity, activity.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
            } else {
                final Intent intent = new Intent(activity, AudioPlayer_Voicemail.class);
                intent.putExtra("voicemail_id", "1");
                intent.putExtra("voicemail_ip", String.valueOf(activity.host));
                intent.putExtra("voicemail_username", String.valueOf(activity.username));
                intent.putExtra("voicemail_password", String.valueOf(activity.passwordMd5));
                // pos indexes CallLogsActivity.voicemails directly; this branch has no filtered
                // list.
                intent.putExtra("voicemail_origmailbox", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getOrigMailbox()));
                intent.putExtra("voicemail_origdate", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getOrigDate()));
                intent.putExtra("voicemail_filename", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getFileName()));
                intent.putExtra("voice_type", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getType()));
                intent.putExtra("voice_callnumber", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getCallNumber()));
                intent.putExtra("voicemail_type", String.valueOf(((VoiceMailItem) CallLogsActivity.voicemails.get(pos)).getVoicemailType()));
                activity.startActivity(intent);
            }
        }
    }

}
