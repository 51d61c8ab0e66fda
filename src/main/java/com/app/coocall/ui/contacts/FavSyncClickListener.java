/*
 * Refreshes the favourites screen from the network, and only when a connection is available. On
 * the BLF tab it drops and renews every BLF subscription while registered. On the PBX contacts
 * view it downloads the phone book with FavContactsDownloadTask. The device contacts view has no
 * branch, so nothing happens there.
 */
package com.app.coocall.ui.contacts;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class FavSyncClickListener implements View.OnClickListener {
	
	final FavListFragment fragment;

	FavSyncClickListener(FavListFragment fragment)
	{
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		if (!Splash.isNetworkAvailable(fragment.getApplicationContext()))
		{
			Toast.makeText(fragment,
					""
							+ fragment.resources
									.getString(R.string.acct_Pleasecheckyourinternet_connection),
					Toast.LENGTH_LONG).show();
		}
		else
		{
			if (FavListFragment.rightTabSelected) 
			{
				if (fragment.prefs.getString ( "reg_status", "null").equals(fragment.resources.getString(R.string.acct_registered) )) 
				{
					// An empty or null list means there is nothing to subscribe, and no message is
					// shown.
					if (FavListFragment.blfList != null
							&& FavListFragment.blfList.size() > 0) 
					{
						// Unsubscribing first keeps the same extension from holding duplicate
						// subscriptions.
						fragment.unsubscribeAllBlf();
						fragment.subscribeAllBlf();
					}
				}

				else

				{

					Toast.makeText(	 fragment.getApplicationContext(),	"" + fragment.resources.getString(R.string.pleaseregister),	Toast.LENGTH_LONG			).show();
				}

			
			} 
			
			else if ( fragment.showingPbxContacts ) 
			{
				String reg_status = fragment.prefs.getString ( "reg_status", "null");

					if ( reg_status.equals(fragment.resources.getString(R.string.acct_registered) ) )

					{

						// Uses the same port and query form as PhonebookManager. The username is
						// URI-encoded, while the password MD5 is already hex and goes in as is.
						new FavContactsDownloadTask(fragment).execute
						    (
								new String[]
										    {	   
												"http://"																+
												FavListFragment.serverHost													+	
												":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username="	+	
												Uri.encode(fragment.username)													+	"&password_md5="+fragment.passwordMd5

										    }
						    );

					}

					else

					{

						Toast.makeText(	 fragment.getApplicationContext(),	"" + fragment.resources.getString(R.string.pleaseregister),	Toast.LENGTH_LONG			).show();
					}
				}
			
		}
	}
}
