/*
 * Handles the BLF status broadcast by pulling the extension out of the sender's user URI. It finds
 * every favourite in the shared BLF list whose number matches, stores the status value in that
 * record's date field and saves it to the BLF table. The list adapter is refreshed only while the
 * BLF tab is showing.
 */
package com.app.coocall.ui.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.coocall.ui.calllog.CallRecord;

class BlfStatusReceiver extends BroadcastReceiver {
	
	BlfStatusReceiver() {
	}

	public void onReceive(Context context, Intent intent)
 {
		String who;
		CallRecord cr1;
		
		
		String action;

		int i;
		action = intent.getAction();
		
		 
		// Only this action does any work; the other action checked below is accepted and ignored.
		if ( action.equals( "com.app.coocall.APP_BLF_Status" ) ) {
		try
		{
			
			String	status_value	;
			String	status_from		;
			status_value = intent.getStringExtra("BLFStatus");
		 	status_from = intent.getStringExtra("BLFUser");
		 	
		 	// the extension sits between ":" and "@" of the user URI
		 	int at_index = status_from.indexOf("@");
		 	int colon_index = status_from.indexOf(":");
			int st_index = colon_index + 1;
			
			// For a user of "sip:201@host" the colon is at 3 and the at-sign at 7, giving "201".
			// With no "@", or an "@" before the colon, substring throws and the catch block logs
			// it.
			String extension = status_from.substring(st_index, at_index);
			
			String name = extension;
			
		 	// Each matching record is updated, so duplicate numbers in the list all get the new
		 	// status.
		 	for( i = 0; i < FavListFragment.blfList.size(); i++ ) {
		 		who = ( (CallRecord) FavListFragment.blfList.get( i ) ).getNumber();
 				if ( who.equals(name)) {
		 			cr1	=	(CallRecord)	FavListFragment.blfList	.get		( i 			  );
		 			cr1.setDate(	status_value									  );
		 			// The BLF database is opened and closed around each single update rather than
		 			// held open.
		 			FavListFragment.blfDatabase.open								(								  );
		 			FavListFragment.blfDatabase.update			( "blftable", cr1, name) ;
		 			FavListFragment.blfDatabase.close						(								  );
		 			
		 			if ( FavListFragment.rightTabSelected ) {
		 				FavListFragment.blfAdapter.notifyDataSetChanged();
					} 
		 		}
		 	}
		}
		catch(Exception e)
		{
			System.out.println("Application is Updated error");
			
			Log.v( "BLF Status is ERROR: ", ""+e.getMessage() );

		}

		} 
		else if ( action.equals( "com.app.coocall.APP_VM_count_GONE" ) == true  ) {
			 
		}
		
	}
	
}
