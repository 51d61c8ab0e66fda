/*
 * Starts adding a contact for whichever list the favourites screen is showing. PBX contacts open
 * the contact add screen, but only while registered. Device contacts open the system insert screen
 * with request code 2. If neither flag is set, the click does nothing.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.netsapiens.api.Contact_add;

class FavAddContactListener implements View.OnClickListener {
	
	final FavListFragment fragment;

	FavAddContactListener(	FavListFragment fragment	) {
	this.fragment = fragment;
	}

	public void onClick(View view) {
		Intent intent;
		if ( fragment.showingPbxContacts ) {

			String reg_status = fragment.prefs.getString ( "reg_status", "null"	);
			if ( reg_status.equals(fragment.resources.getString(R.string.acct_registered) ) )

			{

				intent = new Intent( fragment, 
						Contact_add.class );
				fragment.startActivity( intent );

			}

			else

			{

				Toast.makeText(fragment.getApplicationContext(), "" + fragment.resources.getString(R.string.pleaseregister), Toast.LENGTH_LONG ).show();

			}
		}
		 else if ( fragment.showingDeviceContacts ) {
			// The flag is stored before launching so that the result handler can tell the native
			// add flow returned.
			fragment.prefs.putBoolean(	"native_add", true		);
			intent = new Intent(	Intent	.ACTION_INSERT		);
			// This MIME type asks the system contacts app for its new-contact form.
			intent.setType(	"vnd.android.cursor.dir/contact"	);
			fragment.startActivityForResult( intent, 2	);
		 }
	
	 
	}
	
}
