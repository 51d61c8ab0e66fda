/*
 * Closes the delete-confirmation dialog when its cancel button is pressed, so no request is sent
 * and the recording stays as it is.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.view.View;

class DeleteCancelListener
    implements android.view.View.OnClickListener
{

    final AudioPlayer_callrecordlist player;
    private final Dialog dialog;

    DeleteCancelListener(AudioPlayer_callrecordlist audioplayer_callrecordlist, Dialog dialog1)
    {
        player = audioplayer_callrecordlist;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
