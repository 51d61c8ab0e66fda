package com.app.coocall.ui;

import com.app.coocall.ui.api.CallLogApi;

class ContactsReloadRunnable implements Runnable {
   final UserInfoActivity activity;
   private final String domain;
   private final String ipAddress;

   ContactsReloadRunnable(UserInfoActivity activity, String ipAddress, String domain) {
      this.activity = activity;
      this.ipAddress = ipAddress;
      this.domain = domain;
   }

   @Override
   public void run() {
      try {
         CallLogApi.callLogs.clear();
         CallLogApi.fetchCallLogs(this.activity.preferences.getString("ip", ""), this.ipAddress, this.domain);
      } catch (Exception e) {
         System.out.println("Exception in Reading the Contacts");
      }

   }
}
