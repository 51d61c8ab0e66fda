/*
 * Fetches one account's voicemail list over HTTP on a background thread and turns it into a count
 * broadcast on the UI thread. fetchVoicemails returns the response body, or null after a failed
 * request or a non-200 reply. updateVoicemailCount parses the body with InboxParser into the
 * RegistrationState's inboxMessages. It then broadcasts "APP_VM_count" with the message count, or
 * "APP_VM_count_GONE" with "0".
 */
package com.app.coocall.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.app.coocall.ui.netsapiens.api.InboxParser;
import com.app.coocall.utils.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class VoicemailListTask extends AsyncTask {
   String host;
   String passwordMd5;
   /**
    * Holds the last body read, or null after a failed request; it is also the value
    * fetchVoicemails returns.
    */
   String result;
   final RegistrationState state;
   String username;


   public VoicemailListTask(RegistrationState state, String username, String passwordMd5, String host) {
      this.state = state;
      this.username = username;
      this.passwordMd5 = passwordMd5;
      this.host = host;
   }

   protected String fetchVoicemails(String... params) {
      InputStream stream = null;
      // Only the username is URI-encoded, so "a b" becomes "a%20b"; the MD5 value is appended as
      // given.
      String url = "http://" + this.host + ":4242/cgi-bin/CoocallSrvCgi?action=voicemail_list&username=" + Uri.encode(this.username) + "&password_md5=" + this.passwordMd5;
      HttpClient client = new DefaultHttpClient();
      HttpGet request = new HttpGet(url);
      StringBuilder builder = new StringBuilder();

      // A protocol or I/O error leaves the response null, and the status check below treats that
      // like a non-200 reply.
      HttpResponse response;
      try {
         response = client.execute(request);
      } catch (ClientProtocolException e) {
         e.printStackTrace();
         response = null;
      } catch (IOException e) {
         e.printStackTrace();
         response = null;
      }

      if(response != null && response.getStatusLine().getStatusCode() == 200) {
         AppLog.d("SUCCESS", "HTTP POST succeeded");
         HttpEntity entity = response.getEntity();

         try {
            stream = entity.getContent();
         } catch (IllegalStateException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }

         // readLine drops the line breaks, so a body of "<a>" then "<b>" on two lines becomes
         // "<a><b>".
         BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

         while(true) {
            String line;
            try {
               line = reader.readLine();
            } catch (IOException e) {
               e.printStackTrace();
               // A read error stops reading, and the text read so far becomes the result.
               break;
            }

            if(line == null) {
               break;
            }

            builder.append(line);
         }

         this.result = builder.toString();
      } else {
         AppLog.e("FAIL", "HTTP POST status code is not 200");
         this.result = null;
      }

      return this.result;
   }

   protected void updateVoicemailCount(String response) {
      if(response != null) {
         InboxParser parser = new InboxParser();
         this.state.inboxMessages = parser.parseInbox(response);
         // A null or empty parse result sends the GONE broadcast below, the same as a null
         // response.
         if(this.state.inboxMessages != null && this.state.inboxMessages.size() > 0) {
            try {
               Intent countIntent = new Intent("com.app.coocall.APP_VM_count");
               countIntent.putExtra("numberOfMessages", String.valueOf(this.state.inboxMessages.size()));
               this.state.context.sendBroadcast(countIntent);
               return;
            } catch (Exception e) {
               return;
            }
         }

         Intent goneIntent = new Intent("com.app.coocall.APP_VM_count_GONE");
         goneIntent.putExtra("numberOfMessages", "0");
         this.state.context.sendBroadcast(goneIntent);
      } else {
         Intent goneIntent = new Intent("com.app.coocall.APP_VM_count_GONE");
         goneIntent.putExtra("numberOfMessages", "0");
         this.state.context.sendBroadcast(goneIntent);
      }

   }

   @Override
   protected Object doInBackground(Object ... params) {
      // The execute arguments are passed through, but the request is built only from the
      // constructor fields.
      return this.fetchVoicemails((String[])params);
   }

   @Override
   protected void onPostExecute(Object response) {
      this.updateVoicemailCount((String)response);
   }

   @Override
   protected void onPreExecute() {
   }
}
