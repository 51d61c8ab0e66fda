/*
 * Click handler that hides the soft keyboard using the static password field's window token, when
 * an InputMethodManager is set, then runs the activity's validateAndLogin.
 */
package com.app.coocall.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener{
	final UserInfoActivity activity;

	LoginClickListener(UserInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {

		if (activity.inputMethodManager != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(
					UserInfoActivity.passwordInput.getWindowToken(), 0);
		}

		activity.validateAndLogin();
	}
}
