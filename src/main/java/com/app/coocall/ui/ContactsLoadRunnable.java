/*
 * Opens the local PBX contacts database, kept in UserInfoActivity's static field, and reads every
 * stored contact. The phonebook is downloaded only when that list is empty.
 */
package com.app.coocall.ui;

import android.util.Log;

import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.contacts.PhonebookManager;

import java.util.ArrayList;

class ContactsLoadRunnable implements Runnable {
   final UserInfoActivity activity;

   ContactsLoadRunnable(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      try {
         UserInfoActivity.database = new PbxContactsDatabase(this.activity);
         UserInfoActivity.database.open();
         ArrayList contacts = UserInfoActivity.database.getAll();
         Log.v("Contacts array size is: ", "size is : " + contacts.size());
         UserInfoActivity.database.close();
         if(contacts != null && contacts.size() > 0) {
            return;
         }

         // No stored contacts yet, download the phonebook
         try {
            // A failed download is swallowed here, so the outer "Exception in Reading the
            // Contacts" message is not printed for it.
            new PhonebookManager(this.activity).downloadPhonebook();
         } catch (Exception e) {
         }

      } catch (Exception e) {
         System.out.println("Exception in Reading the Contacts");
      }
   }
}
