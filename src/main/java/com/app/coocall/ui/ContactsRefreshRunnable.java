package com.app.coocall.ui;

import com.app.coocall.ui.api.PhoneBookApi;

class ContactsRefreshRunnable implements Runnable {
   final UserInfoActivity activity;
   private final String domain;
   private final String ipAddress;

   ContactsRefreshRunnable(UserInfoActivity activity, String ipAddress, String domain) {
      this.activity = activity;
      this.ipAddress = ipAddress;
      this.domain = domain;
   }

   @Override
   public void run() {
      try {
         PhoneBookApi.contacts.clear();
         PhoneBookApi.loadContacts(this.activity.preferences.getString("ip", ""), this.ipAddress, this.domain);
      } catch (Exception e) {
         System.out.println("Exception in Reading the Contacts");
      }

   }
}
