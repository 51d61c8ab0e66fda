/*
 * Hides the soft keyboard using the password field's window token, then calls validateAndLogin.
 */
package com.app.coocall.ui;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {
   final UserInfoActivity activity;

   HideKeyboardClickListener(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // With no input manager set, the keyboard step is skipped, but validation still runs.
      if(this.activity.inputMethodManager != null) {
         this.activity.inputMethodManager.hideSoftInputFromWindow(UserInfoActivity.passwordInput.getWindowToken(), 0);
      }

      this.activity.validateAndLogin();
   }
}
