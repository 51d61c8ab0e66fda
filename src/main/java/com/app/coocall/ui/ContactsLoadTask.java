package com.app.coocall.ui;

import android.util.Log;

import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.contacts.PhonebookManager;

import java.util.ArrayList;

/**
 * Downloads the phonebook only when the local contacts database is empty.
 */
class ContactsLoadTask implements Runnable {
	final Splash splash;

	ContactsLoadTask(Splash s) {
		splash = s;
	}
	@Override
	public void run() {
		try {
			// first check if contacts are available
			Splash.database = new PbxContactsDatabase(splash);
			Splash.database.open();
			ArrayList contactList = Splash.database
					.getAll();

			// The size is logged before the null check, so a null list throws here. The outer
			// catch then skips the download.
			Log.v("Contacts array size is: ",
					"size is : " + contactList.size());
			// The database is closed before any download starts. Download exceptions are ignored.
			Splash.database.close();
			if (contactList != null && contactList.size() > 0) {
				// Contacts already available, nothing to download

			} else {
				// Contacts not available so download the phonebook
				try {
					new PhonebookManager(splash).downloadPhonebook();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {
			System.out.println("Exception in Reading the Contacts");
		}

	}
}
