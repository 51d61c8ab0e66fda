/*
 * Closes the already-exists notice that RecordingDownloadClickListener shows in place of starting
 * a second download of the same file.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.view.View;

class DownloadExistsDismissListener
    implements android.view.View.OnClickListener
{

    final RecordingDownloadClickListener parent;
    private final Dialog dialog;

    DownloadExistsDismissListener(RecordingDownloadClickListener recordingdownloadclicklistener, Dialog dialog1)
    {
        parent = recordingdownloadclicklistener;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
