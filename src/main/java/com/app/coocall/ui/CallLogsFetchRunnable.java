/*
 * Fetches call logs on a worker thread. It empties the shared CallLogApi.callLogs list, then
 * refills it from the server at the saved "ip" preference.
 */
package com.app.coocall.ui;

import com.app.coocall.ui.api.CallLogApi;

class CallLogsFetchRunnable implements Runnable {
   final UserInfoActivity activity;
   private final String password;
   private final String username;

   CallLogsFetchRunnable(UserInfoActivity activity, String username, String password) {
      this.activity = activity;
      this.username = username;
      this.password = password;
   }

   @Override
   public void run() {
      try {
         CallLogApi.callLogs.clear();
         // The saved "ip" carries the ":9999" suffix that saveSettings appends. Any exception here
         // only prints a line.
         CallLogApi.fetchCallLogs(this.activity.preferences.getString("ip", ""), this.username, this.password);
      } catch (Exception e) {
         System.out.println("Exception in Reading the Contacts");
      }

   }
}
