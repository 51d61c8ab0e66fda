package com.app.coocall.ui;

import android.view.KeyEvent;
import android.widget.TextView;

class PickupUriEditorListener implements TextView.OnEditorActionListener {
   final PickupSipUri pickupUri;

   PickupUriEditorListener(PickupSipUri pickupUri) {
      this.pickupUri = pickupUri;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled = false;
      if(actionId == 2) {
         this.pickupUri.submitResult();
         handled = true;
      }

      return handled;
   }
}
