/*
 * Logs out in the background. First it asks the SIP service to remove each favorite BLF buddy.
 * Then, on the UI thread, it resets the language flag, marks the app as quit, disconnects the home
 * screen and clears the image memory and disk caches. A progress dialog appears only when there
 * are favorites to remove.
 */
package com.app.coocall.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.app.coocall.R;
import com.app.coocall.ui.calllog.CallRecord;
import com.app.coocall.ui.contacts.FavListFragment;
import com.app.coocall.utils.AppLog;

class LogoutTask extends AsyncTask {
   final SipHome home;
   private ProgressDialog progressDialog;

   LogoutTask(SipHome home) {
      this.home = home;
   }

   /**
    * Always returns "sucess". A RemoteException for one buddy is printed and the loop goes on; any
    * other exception ends the loop and is logged.
    */
   protected String unsubscribeFavorites(String ... params) {
      try {
         if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0) {
            for(int i = 0; i < FavListFragment.blfList.size(); ++i) {
               if(SipHome.sipService != null) {
                  try {
                     // Each URI is "sip:<trimmed number>@<FavListFragment.serverHost>", and it is
                     // skipped when the service is not bound.
                     SipHome.sipService.removeBuddy("sip:" + ((CallRecord)FavListFragment.blfList.get(i)).getNumber().trim() + "@" + FavListFragment.serverHost);
                  } catch (RemoteException e) {
                     e.printStackTrace();
                  }
               }
            }

            return "sucess";
         }
      } catch (Exception e) {
         AppLog.e("SIP ERROR:", e.getMessage());
      }

      return "sucess";
   }

   protected void onLogoutComplete(String result) {
      this.home.prefs.putBoolean("LanguageChanged", false);
      this.home.prefs.putBoolean("has_been_quit", true);
      this.home.disconnect(true);
      this.home.imageLoader.clearMemoryCache();
      this.home.imageLoader.clearDiskCache();
      // Same test as onPreExecute plus a null check, so only a dialog that was shown gets
      // dismissed.
      if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0 && this.progressDialog != null) {
         this.progressDialog.dismiss();
      }

   }

   @Override
   protected Object doInBackground(Object ... params) {
      // ConfirmLogoutListener passes an empty String[], which arrives as this varargs array, so
      // the cast holds.
      return this.unsubscribeFavorites((String[])params);
   }

   @Override
   protected void onPostExecute(Object result) {
      this.onLogoutComplete((String)result);
   }

   @Override
   protected void onPreExecute() {
      if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0) {
         this.progressDialog = ProgressDialog.show(this.home, null, "" + this.home.resources.getString(R.string.please_wait), false);
         // Back can cancel the dialog, but a touch outside it cannot.
         this.progressDialog.setCancelable(true);
         this.progressDialog.setCanceledOnTouchOutside(false);
      }

   }
}
