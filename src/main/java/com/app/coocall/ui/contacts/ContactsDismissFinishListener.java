/*
 * Click handler that dismisses the given dialog and then finishes the ScreenInCallContacts
 * activity that owns it.
 */
package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;

class ContactsDismissFinishListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;
    private final Dialog dialog;

    ContactsDismissFinishListener(ScreenInCallContacts contacts, Dialog d) {
        this.contacts = contacts;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.contacts.finish();
    }
}
