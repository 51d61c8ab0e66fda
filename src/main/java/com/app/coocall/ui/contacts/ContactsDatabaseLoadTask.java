/*
 * Prepares the phonebook database in the background and hands it to a PhonebookManager on the UI
 * thread. doInBackground removes an old dictionary file and directory from external storage, then
 * opens ContactsDatabase only if the checked file is present. When no database results,
 * onPostExecute clears the manager's reference and starts a PhonebookDownloadTask. The manager
 * field must be set before execute is called.
 */
package com.app.coocall.ui.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;

class ContactsDatabaseLoadTask extends AsyncTask {
	
	PhonebookManager manager;

	ContactsDatabaseLoadTask() {
	}

	/**
	 * Only the first context in the array is used, to build the database.
	 */
	protected ContactsDatabase loadDatabase(Context context[]) {
		ContactsDatabase contactsdatabase = null;

		try {
			File externalStorage = Environment.getExternalStorageDirectory();
			externalStorage.getAbsolutePath();
			String contactsDirPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/" + "/ExampleVendor/Contacts";
			File contactsDir = new File(contactsDirPath);
			File dictionaryFile = new File(contactsDir, "dictionary.sqlite");
			if (dictionaryFile.exists())
				dictionaryFile.delete();
			if (contactsDir.exists())
				contactsDir.delete();
			String dictionaryPath = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/" + "/ExampleVendor/Contacts" + "dictionary.sqlite";
			File downloadedFile = new File(dictionaryPath);
			if (downloadedFile.exists()) {
				contactsdatabase = new ContactsDatabase(context[0]);
			}
		} catch (Exception exception) {
			Log.v("ERROR: ", "" + exception.getMessage());
		}
		return contactsdatabase;
	}

	/**
	 * Runs on the UI thread. With a null database it replaces the manager's download task with a
	 * new one run with no arguments.
	 */
	protected void applyDatabase(ContactsDatabase contactsdatabase) {
		if (contactsdatabase == null) {
			manager.contactsDatabase = null;
			manager.downloadTask = new PhonebookDownloadTask(manager);
			manager.downloadTask.execute(new String[0]);
		} else {
			manager.contactsDatabase = contactsdatabase;
		}
	}

	protected Object doInBackground(Object params[]) {
		return loadDatabase((Context[]) params);
	}

	protected void onPostExecute(Object result) {
		applyDatabase((ContactsDatabase) result);
	}

	protected void onPreExecute() {
	}
}
