/*
 * Click handler that dismisses the given dialog and then finishes the BLFContacts activity, so the
 * dialog is closed before its host goes away.
 */
package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;

class BlfDismissFinishListener implements View.OnClickListener {
    final BLFContacts blfContacts;
    private final Dialog dialog;

    BlfDismissFinishListener(BLFContacts contacts, Dialog d) {
        this.blfContacts = contacts;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.blfContacts.finish();
    }
}
