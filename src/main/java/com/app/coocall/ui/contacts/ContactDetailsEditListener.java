/*
 * Opens the contact edit screen from the contact details activity, copying its name, number,
 * company and email fields into the intent extras.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;

import com.app.coocall.ui.netsapiens.api.Contact_api_edit;

class ContactDetailsEditListener implements View.OnClickListener {
	
	final ContactDetails activity;

	ContactDetailsEditListener( ContactDetails contactdetails ) {
	activity= contactdetails;
	}

	public void onClick( View view ) {
		// The "all" view is read-only, so editing is skipped there.
		if ( activity.view.equals( "all" ) ) {
			return;
		}
		Intent intent	=	new Intent( activity.getApplicationContext(), Contact_api_edit.class );
		
		intent.putExtra(	"FirstName", activity.firstName	);
		intent.putExtra(	"MiddleName", activity.middleName	);
		intent.putExtra(	"LastName", activity.lastName	);
		intent.putExtra(	"Number", activity.pbxNumber	);
		intent.putExtra(	"Work", activity.workNumber	);
		intent.putExtra(	"Home", activity.homeNumber	);
		intent.putExtra(	"Company", activity.company	);
		intent.putExtra(	"Email", activity.email		);
		activity.startActivity( intent );	
			
	}

}
