/*
 * Click handler that finishes the UserInfoActivity passed to its constructor, whichever view was
 * clicked.
 */
package com.app.coocall.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final UserInfoActivity activity;

	CancelClickListener(UserInfoActivity a) {
		this.activity = a;
	}

	/**
	 * Cancel Button Click listener
	 */
	@Override
	public void onClick(View v) {

		activity.finish();
	}
}
