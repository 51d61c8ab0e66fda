package com.app.coocall.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.app.coocall.R;

/**
 * Checked shows the password as plain text by removing the transformation; unchecked masks it
 * again. The checkbox drawable is swapped to match.
 */
class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final UserInfoActivity activity;

	PasswordVisibilityListener(UserInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {

			activity.showPasswordCheckBox.setButtonDrawable(R.drawable.check_box_active);
			// set the transformation method to show or hide the password
			UserInfoActivity.passwordInput.setTransformationMethod(null);

		} else {
			activity.showPasswordCheckBox.setButtonDrawable(R.drawable.check_box_normal);
			// set the transformation method to show or hide the password
			UserInfoActivity.passwordInput
					.setTransformationMethod(new PasswordTransformationMethod());
		}
	}
}
