/*
 * Toggles password visibility on the login screen when the show-password box changes, and swaps
 * the box's drawable to match its checked state.
 */
package com.app.coocall.ui;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.app.coocall.R;

class ShowPasswordListener implements CompoundButton.OnCheckedChangeListener {
   final UserInfoActivity activity;

   ShowPasswordListener(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCheckedChanged(CompoundButton button, boolean checked) {
      if(checked) {
         this.activity.showPasswordCheckBox.setButtonDrawable(R.drawable.check_box_active);
         // A null transformation shows the password as plain text.
         UserInfoActivity.passwordInput.setTransformationMethod(null);
      } else {
         this.activity.showPasswordCheckBox.setButtonDrawable(R.drawable.check_box_normal);
         // Unchecking restores masking with a new PasswordTransformationMethod, the same kind
         // onCreate sets at first.
         UserInfoActivity.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
      }

   }
}
