/*
 * Closes the dialog it was constructed with when the view it is attached to, such as an alert
 * button, is clicked.
 */
package com.app.coocall.ui.more;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	final RecordingItemClickListener outerListItem;

	DialogDismissListener(RecordingItemClickListener listItem,
			final Dialog dialog) {
		outerListItem = listItem;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
