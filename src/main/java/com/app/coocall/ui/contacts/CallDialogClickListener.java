/*
 * Handles the call button of a number-entry dialog on the in-call contacts screen. It trims the
 * typed number and rejects an empty entry or the user's own SIP username with a toast. Otherwise
 * it dismisses the dialog, disables the button and dials.
 */
package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.coocall.R;

class CallDialogClickListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;
    private final Dialog dialog;
    private final Button dialogButton;
    private final EditText dialogText;

    CallDialogClickListener(ScreenInCallContacts contacts, EditText editText, Dialog d, Button b) {
        this.contacts = contacts;
        this.dialogText = editText;
        this.dialog = d;
        this.dialogButton = b;
    }

    @Override
    public void onClick(View v) {
        String number = this.dialogText.getText().toString().trim();
        if (number.length() != 0) {
            // Spaces are removed before comparing and dialing, so "12 34" is checked against the
            // username and dialed as "1234".
            String tmp = number.replace(" ", "");
            if (tmp.equals(this.contacts.sipProfile.username)) {
                Toast.makeText(this.contacts.getApplicationContext(), "Call not allowed to the same registred user.", Toast.LENGTH_LONG).show();
                return;
            }
            this.dialog.dismiss();
            // Turning off clicks on the button stops a second tap from dialing again.
            this.dialogButton.setClickable(false);
            this.contacts.dialNumber(tmp);
            return;
        }
        Toast.makeText(this.contacts.getApplicationContext(), "" + this.contacts.resources.getString(R.string.pleaseenternumber), Toast.LENGTH_LONG).show();
    }
}
