/*
 * Saves the current recording to the device. After a network check it builds the download URL and
 * makes sure the local recordings folder exists. If no file of that name is there yet, it starts a
 * RecordingDownloadTask; otherwise it shows a one-button notice that DownloadExistsDismissListener
 * closes.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

import java.io.File;

class RecordingDownloadClickListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;

    RecordingDownloadClickListener(AudioPlayer_callrecordlist audioplayer_callrecordlist)
    {
        player = audioplayer_callrecordlist;
    }

    public void onClick(View view)
    {
        if(!Splash.isNetworkAvailable(player.getApplicationContext()))
        {
            Toast.makeText(player, "" + player.resources.getString(R.string.acct_Pleasecheckyourinternet_connection), Toast.LENGTH_LONG).show();
            return;
        }
        // Same query shape as the delete request but with action monitor_download. Only the
        // username is URL-encoded.
        String url = "http://" + player.serverIp + ":4242/cgi-bin/CoocallSrvCgi?action=monitor_download&type=" + player.arrayName + "&username=" + Uri.encode(player.username) + "&password_md5=" + player.passwordMd5 + "&file_name_audio=" + player.fileName;
        File folder = new File(Environment.getExternalStorageDirectory() + "/Acmephone/Recordedlist/");
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up later when the task opens its output file.
        if(!folder.exists())
            folder.mkdirs();
        // The check goes by file name only, so any existing file of that name blocks a new
        // download, whatever its size or content.
        if(!(new File(Environment.getExternalStorageDirectory() + "/Acmephone/Recordedlist/" + player.fileName)).exists())
        {
            (new RecordingDownloadTask(player, folder, player.fileName)).execute(new String[] {
                url
            });
            return;
        } else
        {
            Dialog dialog = new Dialog(player);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog);
            TextView textview = (TextView)dialog.findViewById(R.id.tv_alert_title);
            // The shared dialog layout's OK button is hidden and the cancel button is relabelled
            // OK, which leaves a single button that dismisses the notice.
            Button button = (Button)dialog.findViewById(R.id.btn_alert_cancel);
            ((Button)dialog.findViewById(R.id.btn_alert_ok)).setVisibility(View.GONE);
            textview.setText("File already exist in your device.");
            button.setText("OK");
            button.setOnClickListener(new DownloadExistsDismissListener(this, dialog));
            dialog.show();
            return;
        }
    }
}
