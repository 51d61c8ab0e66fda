/*
 * Places a call when a row in the call-log contact details list is tapped. The displayed number is
 * stripped of formatting first, and email rows are skipped. The call goes through only when the
 * SIP service exists, the account is registered, no call is in progress and the number is at most
 * 25 characters; otherwise a toast explains why.
 */
package com.app.coocall.ui.contacts;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class CalllogDetailsItemClickListener implements AdapterView.OnItemClickListener {

	final Calllog_ContactDetails activity;

	CalllogDetailsItemClickListener( Calllog_ContactDetails calllogdetails ) {
	activity= calllogdetails;
	}

	public void onItemClick( AdapterView parent, View view, int position,long id)
	  
	{

		String number;
		String numberType;
		
		numberType= ( (TextView) view.findViewById( R.id.contact_detail_type ) )
		.getText().toString();
		
		// strip formatting characters from the displayed number
		number	=	( (TextView) view.findViewById( R.id.contact_detail_number ) )
		.getText().toString()
		.replace( "+", "" )
		.replace( "(", "" )
		.replace( "/", "" )
		.replace( ")", "" )
		.replace( "N", "" )
		.replace( ",", "" )
		.replace( ".", "" )
		.replace( "*", "" )
		.replace( ";", "" )
		.replace( "#", "" )
		.replace( "-", "" )
		.replace( " ", "" );		if ( number.length() == 0 ) {
		Toast.makeText( activity.getApplicationContext(),
				"Select a valid Number", Toast.LENGTH_LONG ).show();
		return;

	}	 
		
	if ( !numberType.equals( "Email" ) ) {
		try {
			if( number.length() == 0 )
				
			;
			else
				{
				
				 // If no status has been stored the default "null" never matches the registered
				 // string, so the user is told to register.
				 String reg_status = activity.prefs.getString ( "reg_status", "null");
				 
					if ( SipHome.sipService != null
							&&  reg_status.equals(activity.resources.getString(R.string.acct_registered) )) {
						// A non-zero count means a call is active. A non-numeric value throws, and
						// the exception is caught below, so nothing is shown.
						if ( Integer.parseInt( activity.prefs.getString ( "totalCalls", "0" ) ) == 0 ) {
							if ( number.length() > 25 ) {
								Toast.makeText(
										activity.getApplicationContext()
												.getApplicationContext(),
										"Selected number is too Long",
										Toast.LENGTH_SHORT ).show();

							} 
							else
							{
								// place the call only once
								if ( !Calllog_ContactDetails.callStarted )
								{
									
								Calllog_ContactDetails.callStarted = true;
								
								// The second and third arguments are passed as 1 and null; their
								// meaning lies with the SIP service.
								SipHome.sipService.makeCall( number, 1,null);
								
								}
								
							}

						} else {
							Toast.makeText(activity.getApplicationContext(),
									"Please disconnect the Call first", Toast.LENGTH_LONG)
									.show();

						}
					}
					else

					{

						Toast.makeText(
										activity.getApplicationContext()
												.getApplicationContext(),
										"Please Register", Toast.LENGTH_SHORT).show();

					}
					}

			
		} catch ( Exception e ) {
			e.printStackTrace();

		}

		
		
}
	}
}
