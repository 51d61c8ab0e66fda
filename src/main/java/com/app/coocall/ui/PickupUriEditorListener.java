/*
 * Submits the pickup URI when the keyboard's Go action fires and reports the event as handled. Any
 * other action returns false, so default handling goes on.
 */
package com.app.coocall.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PickupUriEditorListener implements TextView.OnEditorActionListener {
   final PickupSipUri pickupUri;

   PickupUriEditorListener(PickupSipUri pickupUri) {
      this.pickupUri = pickupUri;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = false;
      if(actionId == EditorInfo.IME_ACTION_GO) {
         this.pickupUri.submitResult();
         handled = true;
      }

      return handled;
   }
}
