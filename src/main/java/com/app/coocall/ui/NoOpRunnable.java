/*
 * Runnable whose run does nothing; it only holds the activity it was built with.
 */
package com.app.coocall.ui;

class NoOpRunnable implements Runnable {
   final UserInfoActivity activity;

   NoOpRunnable(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
   }
}
