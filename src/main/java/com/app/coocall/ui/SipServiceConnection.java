/*
 * Once the binding connects, wraps the SIP service binder with SipServiceBinder.asInterface and
 * stores it in SipHome's static sipService field. onServiceDisconnected does nothing.
 */
package com.app.coocall.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.coocall.api.SipServiceBinder;

class SipServiceConnection implements ServiceConnection {
   final SipHome home;

   SipServiceConnection(SipHome home) {
      this.home = home;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      SipHome.sipService = SipServiceBinder.asInterface(binder);
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
   }
}
