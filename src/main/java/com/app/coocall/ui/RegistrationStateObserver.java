/*
 * Content observer that reloads the active account into RegistrationState on each change, logging
 * the selfChange flag first. Callbacks are delivered through the Handler given to the constructor.
 */
package com.app.coocall.ui;

import android.database.ContentObserver;
import android.os.Handler;

import com.app.coocall.utils.AppLog;

class RegistrationStateObserver extends ContentObserver {
   final RegistrationState state;

   public RegistrationStateObserver(RegistrationState state, Handler handler) {
      super(handler);
      this.state = state;
   }

   @Override
   public void onChange(boolean selfChange) {
      AppLog.d("RegistrationState", "Accounts status.onChange( " + selfChange + ")");
      this.state.loadActiveAccount();
   }
}
