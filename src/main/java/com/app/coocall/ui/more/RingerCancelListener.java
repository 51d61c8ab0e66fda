/*
 * Neutral button of the ringer dialog; it only dismisses the dialog and leaves the ringer mode as
 * it was.
 */
package com.app.coocall.ui.more;

import android.content.DialogInterface;

class RingerCancelListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener moreItemClickListener;

	 RingerCancelListener(MoreItemClickListener moreItemClickListener) {
		this.moreItemClickListener = moreItemClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
