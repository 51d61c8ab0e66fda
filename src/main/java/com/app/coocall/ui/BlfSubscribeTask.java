/*
 * Subscribes each stored BLF contact as a buddy in the background. doInBackground hands off to
 * subscribeBuddies, which reads every record from BlfDatabase, closes the database, and calls
 * addBuddy on SipHome.sipService once per record. The result is always null, and onPostExecute
 * passes it to an empty hook.
 */
package com.app.coocall.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.app.coocall.db.BlfDatabase;
import com.app.coocall.ui.calllog.CallRecord;

import java.util.ArrayList;

class BlfSubscribeTask extends AsyncTask {
   Context context;
   String domain;
   String password;
   final RegistrationState state;
   String username;

   public BlfSubscribeTask(RegistrationState state, String username, String password, String domain, Context context) {
      this.state = state;
      this.username = username;
      this.password = password;
      this.domain = domain;
      this.context = context;
   }

   protected String subscribeBuddies(String... params) {
      BlfDatabase database = new BlfDatabase(this.context);
      database.open();
      ArrayList records = database.getAll();
      database.close();
      // A null or empty list subscribes nothing.
      if(records != null && records.size() > 0) {
         for(int i = 0; i < records.size(); ++i) {
            try {
               SipHome.sipService.addBuddy("sip:" + ((CallRecord)records.get(i)).getNumber().trim() + "@" + this.domain);
            } catch (RemoteException e) {
               // A failure for one record is printed, and the loop goes on to the next.
               e.printStackTrace();
            }
         }
      }

      return null;
   }

   protected void onSubscribeDone(String result) {
   }

   @Override
   protected Object doInBackground(Object ... params) {
      return this.subscribeBuddies((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onSubscribeDone((String)result);
   }
}
