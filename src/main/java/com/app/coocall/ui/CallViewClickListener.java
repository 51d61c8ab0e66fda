/*
 * Opens the in-call screen for the call that CallStatusReceiver last stored: the conference action
 * when "totalCalls" is "2", otherwise the single-call action. With no stored call, the click only
 * hides the count text.
 */
package com.app.coocall.ui;

import android.content.Intent;
import android.view.View;

class CallViewClickListener implements View.OnClickListener {
   final SipHome home;

   CallViewClickListener(SipHome home) {
      this.home = home;
   }

   @Override
   public void onClick(View view) {
      if(this.home.incomingCall != null) {
         if(this.home.prefs.getString("totalCalls", "0").equals("2")) {
            Intent conferenceIntent = new Intent("com.app.coocall.phone.action.INCALLCONFERENCE");
            conferenceIntent.putExtra("call_info", this.home.incomingCall);
            // NEW_TASK with SINGLE_TOP reuses an in-call screen already on top instead of stacking
            // another one.
            conferenceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.home.startActivity(conferenceIntent);
         } else {
            Intent callIntent = new Intent("com.app.coocall.phone.action.INCALL");
            callIntent.putExtra("call_info", this.home.incomingCall);
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.home.startActivity(callIntent);
         }
      } else {
         this.home.callCountText.setVisibility(View.GONE);
      }
   }
}
