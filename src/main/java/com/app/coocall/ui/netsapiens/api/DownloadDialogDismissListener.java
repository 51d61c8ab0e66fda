/*
 * Closes the notice that DownloadClickListener shows when the .wav file is already on the device;
 * the tap does nothing else.
 */
package com.app.coocall.ui.netsapiens.api;

import android.app.Dialog;
import android.view.View;

class DownloadDialogDismissListener implements View.OnClickListener{
	final DownloadClickListener downloadClickListener;
	private final Dialog dialog;

	DownloadDialogDismissListener(DownloadClickListener downloadClickListener, Dialog dialog) {
		this.downloadClickListener = downloadClickListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
	
}
