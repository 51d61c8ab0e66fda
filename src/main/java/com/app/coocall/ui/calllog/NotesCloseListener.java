/*
 * Closes the call-log notes screen when its close control is tapped, returning to the screen
 * below.
 */
package com.app.coocall.ui.calllog;

import android.view.View;

class NotesCloseListener implements View.OnClickListener {
	final CallLogDetailNotes activity;
	
	NotesCloseListener(CallLogDetailNotes callLogDetailNotes) {
		this.activity = callLogDetailNotes;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
