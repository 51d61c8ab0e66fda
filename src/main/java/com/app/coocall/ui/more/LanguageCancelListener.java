/*
 * Cancel button of the language dialog; it only dismisses the dialog and leaves the stored
 * language unchanged.
 */
package com.app.coocall.ui.more;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener moreItemClickListener;

	 LanguageCancelListener(MoreItemClickListener moreItemClickListener) {
		this.moreItemClickListener = moreItemClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
