/*
 * When run, finishes the owning DisconnectThread's activity, but only if the flag given at
 * construction is true.
 */
package com.app.coocall.ui;

class FinishIfRequestedRunnable implements Runnable {
   final DisconnectThread owner;
   private final boolean finishRequested;

   FinishIfRequestedRunnable(DisconnectThread owner, boolean finishRequested) {
      this.owner = owner;
      this.finishRequested = finishRequested;
   }

   @Override
   public void run() {
      if(this.finishRequested) {
         this.owner.activity.finish();
      }

   }
}
