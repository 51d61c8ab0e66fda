package com.app.coocall.ui;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Worker thread that starts the SIP service by action within this app's package, with SipHome
 * passed as the outgoing activity component. It then runs SipHome's first-setup check on this same
 * thread.
 */
class SipStartThread extends Thread {
   final SipHome home;

   SipStartThread(SipHome home, String name) {
      super(name);
      this.home = home;
   }

   @Override
   public void run() {
      Intent intent = new Intent("com.app.coocall.service.SipService").setPackage(this.home.getPackageName());
      intent.putExtra("outgoing_activity", new ComponentName(this.home, SipHome.class));
      this.home.startService(intent);
      this.home.checkFirstSetup();
   }
}
