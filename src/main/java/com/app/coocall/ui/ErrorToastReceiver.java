/*
 * Shows the "CALLERROR" text of each call error broadcast as a long toast on the application
 * context. The "Request Terminated" error is dropped.
 */
package com.app.coocall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class ErrorToastReceiver extends BroadcastReceiver {
   final SipHome home;

   ErrorToastReceiver(SipHome home) {
      this.home = home;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      if(intent.getAction().equals("com.app.coocall.APP_CALLERROR")) {
         String error = intent.getStringExtra("CALLERROR");
         if(!error.equals("Request Terminated")) {
            Toast.makeText(this.home.getApplicationContext(), error, Toast.LENGTH_LONG).show();
         }
      }

   }
}
