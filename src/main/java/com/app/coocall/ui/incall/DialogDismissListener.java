/*
 * Closes the hold-selection dialog when its cancel button is pressed, without changing any call.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener
{
    final HoldDialogClickListener parent;
    
    DialogDismissListener(HoldDialogClickListener listener)
    {
        super();
        parent = listener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
