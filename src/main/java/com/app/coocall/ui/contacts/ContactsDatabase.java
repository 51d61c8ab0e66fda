/*
 * Gives read access to a downloaded "contacts.sqlite" file in the app's database directory. The
 * file is opened directly with SQLiteDatabase.openDatabase instead of being created by the helper,
 * which is why onCreate and onUpgrade are empty. The constructor opens the file at once,
 * queryPhonebook reads its phonebook table, and close releases it.
 */
package com.app.coocall.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactsDatabase extends SQLiteOpenHelper {
	private SQLiteDatabase database	   =	null;
	private String databasePath = null;



	public ContactsDatabase( Context context ) {
		super( context, "contacts", null, 1 );
		// The file name carries a ".sqlite" suffix, which is the same path the download task
		// writes to.
		databasePath = getDatabaseDirectory(context) + "contacts" + ".sqlite";
		// Uses the overridden method below, so a missing or unreadable file leaves database null
		// rather than throwing.
		this.database = getWritableDatabase();
	
		
	}

	
	public static String getDatabaseDirectory(Context context) {
		// Returns the parent directory of the app's "contacts" database path with a trailing
		// slash, so callers can append a file name.
		return context.getDatabasePath("contacts").getParent() + "/";
	}


	public void onCreate( SQLiteDatabase sqlitedatabase ) {
	}

	public void onUpgrade( SQLiteDatabase sqlitedatabase, int i, int j ) {
	}

	public Cursor queryPhonebook() {
		Cursor cursor	=	null;
		try {
			// Any error, including a null database, is swallowed and null is returned. An empty
			// table yields a cursor that has not been moved.
			cursor = database.rawQuery( "select * from phonebook", null );
			if ( cursor != null && cursor.getCount() > 0 ) {
				cursor.moveToFirst();
			}
		}
		catch ( Exception exception ) {
		}
		return cursor;
	}
	
	public synchronized void close() {
		if ( database != null ) {
			database.close();
			// Clearing the field makes a later getWritableDatabase open the file again.
			database = null;
		}

		super.close();
	}
	
	public synchronized SQLiteDatabase getWritableDatabase() {
		
		SQLiteDatabase sqlitedatabase = null;
		try{
			// reuse the open database, otherwise open the downloaded file
			sqlitedatabase		=	database	==	null		|| 
										!database.isOpen()		?
										SQLiteDatabase.openDatabase( databasePath, null,
										SQLiteDatabase.NO_LOCALIZED_COLLATORS						)							:
										database												;
		}
		catch ( Exception exception ) 
		{
		}
		return sqlitedatabase;
	}

}
