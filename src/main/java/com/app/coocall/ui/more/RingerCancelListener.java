package com.app.coocall.ui.more;

import android.content.DialogInterface;

class RingerCancelListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener fragment;

	 RingerCancelListener(MoreItemClickListener fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog. The ringer mode changes only in RingerModeListener.
		dialog.dismiss();
	}
}
