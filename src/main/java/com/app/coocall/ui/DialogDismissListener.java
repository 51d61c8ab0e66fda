/*
 * Button handler for the language settings dialog that closes the dialog, whichever button was
 * pressed.
 */
package com.app.coocall.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
   final LanguageSettingsDialogListener owner;

   DialogDismissListener(LanguageSettingsDialogListener owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
