/*
 * Keeps the home screen's call indicator in step with call status broadcasts. Each broadcast
 * stores its call info for the indicator's click handler, unless "totalCalls" is "2", and then
 * shows or hides the count text by status.
 */
package com.app.coocall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.coocall.api.SipCallSession;

class CallStatusReceiver extends BroadcastReceiver {
   final SipHome home;

   CallStatusReceiver(SipHome home) {
      this.home = home;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("com.app.coocall.CallStatus")) {
         try {
            // With "totalCalls" at "2" the stored call is left as it is, and a click then opens
            // the conference screen.
            if(!this.home.prefs.getString("totalCalls", "0").equals("2")) {
               this.home.incomingCall = intent.getParcelableExtra("callInfo");
            }

            // A missing status counts as DISCONNECTED and hides the indicator; statuses 3 and 4
            // show it, like CALLING and INCOMING.
            switch(intent.getIntExtra("callStatus", SipCallSession.DISCONNECTED)) {
            case SipCallSession.NULL:
            case SipCallSession.DISCONNECTED:
               this.home.callCountText.setVisibility(View.GONE);
               break;
            case SipCallSession.CALLING:
            case SipCallSession.INCOMING:
            case 3:
            case 4:
               this.home.callCountText.setVisibility(View.VISIBLE);
               break;
            case SipCallSession.CONFIRMED:
               this.home.callCountText.setVisibility(View.VISIBLE);
            }
         } catch (Exception e) {
            System.out.println("Application is Msg Recv error");
         }
      }

   }
}
