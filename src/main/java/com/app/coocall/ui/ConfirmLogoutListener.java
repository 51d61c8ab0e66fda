/*
 * Closes the confirmation dialog. Unless the message starts with "Please", it then unregisters the
 * call status receiver, if one is set, and runs LogoutTask.
 */
package com.app.coocall.ui;

import android.app.Dialog;
import android.view.View;

class ConfirmLogoutListener implements View.OnClickListener {
   private final Dialog dialog;
   final SipHome home;
   private final String message;

   ConfirmLogoutListener(SipHome home, Dialog dialog, String message) {
      this.home = home;
      this.dialog = dialog;
      this.message = message;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
      // A message starting with "Please" ends the click after the dismiss, with no logout.
      if(!this.message.startsWith("Please")) {
         if(this.home.callStatusReceiver != null) {
            this.home.unregisterReceiver(this.home.callStatusReceiver);
         }

         new LogoutTask(this.home).execute(new String[0]);
      }

   }
}
