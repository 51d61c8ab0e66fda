/*
 * Confirms a deletion. It dismisses the dialog, then builds the server delete request from the
 * player's server address, list type, credentials and current file name, and runs it in a
 * MonitorRequestTask tagged delete.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;

class DeleteConfirmListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;
    private final Dialog dialog;

    DeleteConfirmListener(AudioPlayer_callrecordlist audioplayer_callrecordlist, Dialog dialog1)
    {
        player = audioplayer_callrecordlist;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        // Only the username is URL-encoded; the type, password hash and file name go into the
        // query exactly as they are.
        String url = "http://" + player.serverIp + ":4242/cgi-bin/CoocallSrvCgi?action=monitor_delete&type=" + player.arrayName + "&username=" + Uri.encode(player.username) + "&password_md5=" + player.passwordMd5 + "&file_name_audio=" + player.fileName;
        (new MonitorRequestTask(player, "delete")).execute(new String[] {
            url
        });
    }
}
