package com.app.coocall.ui.incall;

import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
	final CardClickListener parent;

	DialogDismissListener2(CardClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(View v) {
		InCallActivity.optionsDialog.dismiss();
		InCallActivity.dialogShowing = false;
	}
}
