/*
 * Click handler that only dismisses the given dialog and leaves the BLFContacts activity open; the
 * stored activity reference is never used.
 */
package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;

class BlfDismissListener implements View.OnClickListener {
    final BLFContacts blfContacts;
    private final Dialog dialog;

    BlfDismissListener(BLFContacts contacts, Dialog d) {
        this.blfContacts = contacts;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
