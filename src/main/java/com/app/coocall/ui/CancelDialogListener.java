/*
 * Click handler that dismisses the dialog it was built with and changes nothing else.
 */
package com.app.coocall.ui;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
   private final Dialog dialog;
   final SipHome home;

   CancelDialogListener(SipHome home, Dialog dialog) {
      this.home = home;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
