/*
 * Downloads the PBX phone book over HTTP and copies it into the app's PBX contacts table.
 * doInBackground streams the response to the file ContactsDatabase opens and returns whether the
 * write finished. onPostExecute then runs importContacts on the UI thread. The data is read
 * through a fresh ContactsDatabase and written to the manager's contactsDb, using the shared
 * contactList as the buffer. The owning manager must have its context and contactsDb set before
 * the task runs.
 */
package com.app.coocall.ui.contacts;

import android.database.Cursor;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class PhonebookDownloadTask extends AsyncTask {
	
	final PhonebookManager manager;

	protected void onPreExecute() {
	}

	PhonebookDownloadTask(PhonebookManager phonebookmanager) {
		manager = phonebookmanager;
	}

	// downloads the phonebook database file from the PBX
	protected Boolean download(String params[]) {
		HttpGet httpget;
		DefaultHttpClient defaulthttpclient;
		try {
			File directory = new File(ContactsDatabase.getDatabaseDirectory(manager.context));
			// The directory is created first so the output stream below can open the file inside
			// it.
			if (!directory.exists()) {
				directory.mkdirs();
			}
	
			// Both the connect timeout and the socket read timeout are 5000 ms, so a stalled
			// server ends the attempt instead of hanging the task.
			BasicHttpParams httpParams = new BasicHttpParams();
    		HttpConnectionParams.setConnectionTimeout(
    		 httpParams, 
    		 5000);
    		HttpConnectionParams.setSoTimeout(
    		 httpParams, 
    		 5000);
    		defaulthttpclient = new DefaultHttpClient(httpParams);
			httpget = new HttpGet(params[0]);
			InputStream inputstream = null;
			try{
				HttpResponse httpresponse = defaulthttpclient.execute( httpget );
				if( httpresponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK )
					return Boolean.valueOf( false );
				inputstream = httpresponse.getEntity().getContent();
				// The length from the response may be -1 when the server sends none.
				long contentLength = httpresponse.getEntity().getContentLength();
				long bytesRead = 0L;
				// The file name matches ContactsDatabase's databasePath, so an existing copy is
				// overwritten.
				FileOutputStream fileoutputstream = new FileOutputStream( ContactsDatabase.getDatabaseDirectory(manager.context) + "contacts" + ".sqlite" );
				int count;
				byte buffer[] = new byte[256];
				while( ( count = inputstream.read( buffer ) ) != -1 ) 
				{
					fileoutputstream.write( buffer, 0, count );
					bytesRead += count;
					// With a 1000-byte body and 256 bytes read so far, progress is 25.
					int j = (int)(100L * bytesRead / contentLength);
					publishProgress(new Integer[] { j });
				}
				fileoutputstream.flush();
				fileoutputstream.close();
				inputstream.close();
				return Boolean.valueOf( true );
			}
			catch(Exception e)
			{
				// Closing the input stream releases the connection. The output stream is left to
				// the garbage collector on this path.
				if( inputstream != null )
				    try {
						inputstream.close();
					} catch (IOException e1) {
					}
				return Boolean.valueOf( false );
			}
		} catch (Exception exception) {
			return Boolean.valueOf( false );
		}
	}

	 // copies the downloaded phonebook into the PBX contacts table
	 protected void importContacts(Boolean success)
	    {
	        if(success.equals(Boolean.valueOf(true)))
	        {
	            ContactsDatabase contactsdatabase = new ContactsDatabase(manager.context);
	            Cursor cursor = contactsdatabase.queryPhonebook();
	            if(cursor != null && cursor.getCount() > 0)
	            {
	                manager.contactsDb.open();
	                // The list is static and shared, so clearing it drops the contents any other
	                // user of the list is holding.
	                manager.contactList.clear();
	                if(cursor.moveToFirst())
	                {
	                    do
	                    {
	                        HashMap hashmap = new HashMap();
	                        // Column 0 is taken as the name and column 1 as the number, in the
	                        // table's column order.
	                        hashmap.put("nameView", cursor.getString(0));
	                        hashmap.put("numberView", cursor.getString(1));
	                        manager.contactList.add(hashmap);
	                    } while(cursor.moveToNext());
	                }
	                // The PBX contacts table is replaced as a whole by the newly read list.
	                manager.contactsDb.replaceContacts("database_table_pbxcontacts", manager.contactList);
	                manager.contactsDb.close();
	            }
	            // Closed on every successful run, including when no rows were found.
	            contactsdatabase.close();
	        }
	    }

	protected Object doInBackground(Object params[]) {
		return download((String[]) params);
	}

	protected void onPostExecute(Object result) {
		importContacts((Boolean) result);
	}
}
