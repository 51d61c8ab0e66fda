/*
 * Shows the login failure alert, meant to run on the UI thread and only while the login screen is
 * visible. It picks the message from UserInfoActivity.loginStage and lets the user submit again.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;

class LoginFailureAlertRunnable implements Runnable {
   final UserInfoActivity activity;

   LoginFailureAlertRunnable(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      try {
         if(UserInfoActivity.isVisible) {
            // Stages 6, 2 and 4 replace this text; any other stage keeps "Wrong IP Address".
            String message = "Wrong IP Address";
            if(UserInfoActivity.loginStage == 6) {
               message = "Please make sure that your network is connected, if the problem persists contact the Support team";
            }

            if(UserInfoActivity.loginStage == 2) {
               message = "Inactive IP Address";
            }

            if(UserInfoActivity.loginStage == 4) {
               message = "Please contact Support for Configuration Settings";
            }

            // Button and Enter-key submission are both re-enabled before the alert appears. Any
            // exception in this method is swallowed.
            this.activity.submitButton.setEnabled(true);
            this.activity.canSubmit = true;
            new AlertDialog.Builder(this.activity.activity).setTitle("ALERT").setMessage(message).show();
         }

      } catch (Exception e) {
      }
   }
}
