package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;

class ContactsDismissListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;
    private final Dialog dialog;

    ContactsDismissListener(ScreenInCallContacts contacts2, Dialog d) {
        this.contacts = contacts2;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
