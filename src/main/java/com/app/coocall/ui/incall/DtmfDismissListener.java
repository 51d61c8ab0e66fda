/*
 * Closes the DTMF dialog fragment whichever dialog button was clicked.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;

class DtmfDismissListener implements android.content.DialogInterface.OnClickListener {

    final DtmfDialogFragment fragment;

    DtmfDismissListener(DtmfDialogFragment dtmfdialogfragment) {
        fragment = dtmfdialogfragment;
    }

    @Override
	public void onClick(DialogInterface dialoginterface, int i) {
        fragment.dismiss();
    }
}
