/*
 * On a dialog button click, stores the text typed into the notes field in the "call_notes"
 * preference.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;
import android.widget.EditText;

class CallNotesDialogListener implements android.content.DialogInterface.OnClickListener {

	private final EditText notesInput;
	final InCallActivity activity;

	CallNotesDialogListener(InCallActivity incallactivity, EditText edittext) {
		activity = incallactivity;
		notesInput = edittext;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		String notes = notesInput.getText().toString();
		// An empty entry stores an empty string, and any other text is trimmed first, so "  hi "
		// is stored as "hi" and "   " as "".
		if (notes.length() == 0 || notes == null)
			activity.prefs.setPreferenceString("call_notes", "");
		else
			activity.prefs.setPreferenceString("call_notes", notes.trim());
	}
}
