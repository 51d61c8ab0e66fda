/*
 * Clears the shared PhoneBookApi contact list and loads it again from the server stored under
 * "ip", using the given credentials. An empty string is passed when no "ip" is stored; any failure
 * only prints a message.
 */
package com.app.coocall.ui;

import com.app.coocall.ui.api.PhoneBookApi;

class ContactsRefreshRunnable implements Runnable {
   final UserInfoActivity activity;
   private final String password;
   private final String username;

   ContactsRefreshRunnable(UserInfoActivity activity, String username, String password) {
      this.activity = activity;
      this.username = username;
      this.password = password;
   }

   @Override
   public void run() {
      try {
         PhoneBookApi.contacts.clear();
         PhoneBookApi.loadContacts(this.activity.preferences.getString("ip", ""), this.username, this.password);
      } catch (Exception e) {
         System.out.println("Exception in Reading the Contacts");
      }

   }
}
