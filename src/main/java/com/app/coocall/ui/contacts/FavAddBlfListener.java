/*
 * Opens the BLF contact picker from the favourites screen when the account is registered, and
 * otherwise shows a "please register" toast.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

class FavAddBlfListener implements View.OnClickListener {
	
	final FavListFragment fragment;

	FavAddBlfListener(	FavListFragment fragment	) {
	this.fragment = fragment;
	}

	public void onClick(View view) {
		Intent intent;

		String reg_status = fragment.prefs.getString ( "reg_status", "null");
		 if ( reg_status.equals(fragment.resources.getString(R.string.acct_registered) ) )

		{
			
				fragment.editMode	=	false	;
				intent =new Intent(fragment.getApplicationContext(), BLFContacts.class);
				// Each post-increment bumps selectedPosition. If it starts at 3, the extra gets 3,
				// the request code gets 4, and the field ends at 5.
				intent	.	putExtra(	"Position", fragment.selectedPosition++	);
				intent	.	putExtra(	"Name", ""				);

				intent	.	putExtra(	"Number", ""	);
				
				fragment.startActivityForResult(intent,	fragment.selectedPosition++				);

					}
		 else
         {
         	Toast.makeText(fragment.getApplicationContext(), ""+ fragment.resources.getString(R.string.pleaseregister), Toast.LENGTH_LONG).show();
         }
	}
}
