/*
 * Acts on the choice made in the contact-type dialog built by NotesContactChoiceListener, reaching
 * the notes activity through that parent. Item 0 opens the system show-or-create-contact flow for
 * the shown number and closes the notes screen. Item 1 opens the app's Contact_add screen with the
 * number and leaves the notes screen open beneath it.
 */
package com.app.coocall.ui.calllog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.app.coocall.ui.netsapiens.api.Contact_add;

class NotesContactChoiceDialogListener implements DialogInterface.OnClickListener {
    final NotesContactChoiceListener parent;
    /**
     * Registration status captured when the dialog was built; each choice acts only when it is
     * exactly "Registered".
     */
    private final String regStatus;

    NotesContactChoiceDialogListener(NotesContactChoiceListener notesContactChoiceListener, String regStatus) {
        this.parent = notesContactChoiceListener;
        this.regStatus = regStatus;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Indexes follow the order of the items array: 0 is "Phonebook Contact" and 1 is "PBX
        // Contact". Any other index falls through with no effect.
        switch (which) {
            case 0:
                if (regStatus.equals("Registered")) {
                    Intent contactIntent = new Intent(
                            ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:"+parent.activity.numberView.getText().toString().trim()));
                    contactIntent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
                    parent.activity.startActivity(contactIntent);
                    parent.activity.finish();
                }
                break;
            case 1:
                if (regStatus.equals("Registered")) {
                    Intent addContactIntent = new Intent(
                            parent.activity,
                            Contact_add.class);
                    addContactIntent.putExtra("number", parent.activity.numberView.getText()
                            .toString().trim());
                    parent.activity.startActivity(addContactIntent);
                }
                break;
        }
    }

}
