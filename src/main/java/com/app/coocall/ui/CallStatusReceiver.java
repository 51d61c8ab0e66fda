package com.app.coocall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
            if(!this.home.prefs.getString("totalCalls", "0").equals("2")) {
               this.home.incomingCall = (SipCallSession)intent.getParcelableExtra("callInfo");
            }

            switch(intent.getIntExtra("callStatus", 6)) {
            case 0:
            case 6:
               this.home.callCountText.setVisibility(8);
               break;
            case 1:
            case 2:
            case 3:
            case 4:
               this.home.callCountText.setVisibility(0);
               break;
            case 5:
               this.home.callCountText.setVisibility(0);
            }
         } catch (Exception e) {
            System.out.println(String.valueOf(String.valueOf("Application is Msg Recv error")));
         }
      }

   }
}
