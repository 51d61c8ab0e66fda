/*
 * Offers a two-item dialog for saving the notes screen's number as either a phonebook contact or a
 * PBX contact, with the choice handled by NotesContactChoiceDialogListener. Nothing is shown
 * unless the stored reg_status preference is "Registered". A missing preference reads as "null"
 * and fails that test.
 */
package com.app.coocall.ui.calllog;

import android.app.AlertDialog;
import android.view.View;

class NotesContactChoiceListener implements View.OnClickListener {
    final CallLogDetailNotes activity;

    NotesContactChoiceListener(CallLogDetailNotes callLogDetailNotes) {
        this.activity = callLogDetailNotes;
    }

    @Override
    public void onClick(View v) {

        String reg_status =activity.prefs.getPreference("reg_status", "null");

        final CharSequence[] items = {
                "Phonebook Contact",
                "PBX Contact"
        };
        final AlertDialog.Builder contactTypeOptionDialog =
                new AlertDialog.Builder(activity
                );
        contactTypeOptionDialog.setTitle("Make your selection");
        contactTypeOptionDialog.setItems(items,
                new NotesContactChoiceDialogListener(this, reg_status));
        if (reg_status.equals("Registered")) {
            AlertDialog contactTypeDialog = contactTypeOptionDialog.create();
            contactTypeDialog.show();
        }
    }

}
