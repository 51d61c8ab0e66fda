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
        String s = (new StringBuilder()).append("http://").append(player.serverIp).append(":4242/cgi-bin/CoocallSrvCgi?action=monitor_delete&type=").append(player.arrayName).append("&username=").append(Uri.encode(player.username)).append("&password_md5=").append(player.passwordMd5).append("&file_name_audio=").append(player.fileName).toString();
        (new MonitorRequestTask(player, "delete")).execute(new String[] {
            s
        });
    }
}
