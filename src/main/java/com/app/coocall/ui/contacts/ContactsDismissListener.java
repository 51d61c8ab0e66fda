/*
 * Click handler that only dismisses the given dialog and leaves the ScreenInCallContacts activity
 * running; the stored activity reference goes unused.
 */
package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;

class ContactsDismissListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;
    private final Dialog dialog;

    ContactsDismissListener(ScreenInCallContacts contacts, Dialog d) {
        this.contacts = contacts;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
