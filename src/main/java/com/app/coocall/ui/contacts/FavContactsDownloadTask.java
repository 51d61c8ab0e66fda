/*
 * Downloads the phone-book SQLite file, shows its contacts in FavListFragment's list and copies
 * them into the PBX contacts table. onPreExecute shows a progress dialog. doInBackground streams
 * the first execute argument's URL into contacts.sqlite in the database directory. onPostExecute
 * reads that file with ContactsDatabase, rebuilds the fragment's cachedContacts, writes them
 * through the shared static pbxContactsDatabase and binds a new adapter. Only the Boolean result
 * passes from the background step to the UI step.
 */
package com.app.coocall.ui.contacts;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import com.app.coocall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

class FavContactsDownloadTask extends AsyncTask {
    final FavListFragment fragment;
    private ProgressDialog progressDialog;

    FavContactsDownloadTask(FavListFragment favListFragment) {
        this.fragment = favListFragment;
    }

    /**
     * Returns true only for an HTTP 200 answer whose body was fully written; other statuses and
     * any exception give false.
     */
    protected Boolean downloadContacts(String... aurl) {
        InputStream input = null;
        try {
            File dirpath = new File(ContactsDatabase.getDatabaseDirectory(this.fragment));
            if (!dirpath.exists()) {
                dirpath.mkdirs();
            }
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Connect and socket timeouts of 5000 ms turn a stalled server into an exception,
            // which the catch maps to false.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpResponse response = new DefaultHttpClient(httpParameters).execute(new HttpGet(aurl[0]));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return false;
            }
            input = response.getEntity().getContent();
            long lengthOfFile = response.getEntity().getContentLength();
            // Overwrites any earlier contacts.sqlite, which loadContacts then reads back.
            FileOutputStream output = new FileOutputStream(ContactsDatabase.getDatabaseDirectory(this.fragment) + "contacts" + ".sqlite");
            byte[] data = new byte[256];
            long count = 0;
            while (true) {
                int read = input.read(data);
                if (read == -1) {
                    break;
                }
                output.write(data, 0, read);
                count += read;
                // Percentage of Content-Length received so far, e.g. 1024 of 4096 bytes gives 25.
                // This class does not override onProgressUpdate.
                publishProgress(new Integer[]{(int) (count * 100 / lengthOfFile)});
            }
            output.flush();
            output.close();
            input.close();
            return true;
        } catch (Exception e) {
            // Closes the response stream on failure and ignores a close error, so the result stays
            // false.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                }
            }
            try {
                return false;
            } catch (Exception e3) {
                return false;
            }
        }
    }

    /**
     * Runs on the UI thread. On success with at least one row it rebuilds the fragment's lists and
     * the stored PBX contacts; otherwise the list is left as it was. The dialog is dismissed in
     * every case.
     */
    protected void loadContacts(Boolean result) {
        if (result.equals(Boolean.TRUE)) {
            ContactsDatabase contactsDb = new ContactsDatabase(this.fragment);
            Cursor cursor = contactsDb.queryPhonebook();
            Log.v("Curson count: ", "" + cursor.getCount());
            if (cursor != null && cursor.getCount() > 0) {
                // The shared database is opened just before the new maps are passed to
                // insertContacts for database_table_pbxcontacts, and closed right after.
                FavListFragment.pbxContactsDatabase.open();
                // pbxContacts is emptied and cachedContacts gets a new list; the downloaded rows
                // go only into cachedContacts here.
                this.fragment.pbxContacts.clear();
                this.fragment.cachedContacts = new ArrayList<>();
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> rowMap = new HashMap<>();
                        // Column 0 is the name and column 1 the number, stored under the keys in
                        // the adapter's from-array so they bind to txt_contactname and
                        // txt_contactid.
                        rowMap.put("nameView", cursor.getString(0));
                        rowMap.put("numberView", cursor.getString(1));
                        this.fragment.cachedContacts.add(rowMap);
                    } while (cursor.moveToNext());
                }
                FavListFragment.pbxContactsDatabase.insertContacts("database_table_pbxcontacts", this.fragment.cachedContacts);
                FavListFragment.pbxContactsDatabase.close();
                ContactSimpleAdapter adapter = new ContactSimpleAdapter(this.fragment.getApplicationContext(), this.fragment.cachedContacts, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"}, new int[]{R.id.txt_contactname, R.id.txt_contactid});
                this.fragment.contactsListView.setAdapter(adapter);
            }
            contactsDb.close();
        }
        // Runs whether or not the download worked; any exception from dismiss is ignored.
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // The varargs are cast to String[], so the caller must pass strings, and the first one is
        // used as the URL.
        return downloadContacts((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object res) {
        loadContacts((Boolean) res);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.fragment);
        // The wait message comes from the fragment's string resources.
        this.progressDialog.setMessage("" + this.fragment.resources.getString(R.string.please_wait));
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }
}
