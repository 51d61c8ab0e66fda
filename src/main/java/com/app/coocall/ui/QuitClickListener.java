/*
 * Stores "has_been_quit" as true, then calls disconnect(true), the same two steps LogoutTask
 * takes.
 */
package com.app.coocall.ui;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
   final SipHome home;

   QuitClickListener(SipHome home) {
      this.home = home;
   }

   @Override
   public void onClick(View view) {
      this.home.prefs.putBoolean("has_been_quit", true);
      this.home.disconnect(true);
   }
}
