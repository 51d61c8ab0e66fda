/*
 * Opens contact details for the call-history number, driven by the static
 * CallLogs_historyActivity.contactLookupResult. The value "00" means no address-book match. In
 * that case the app's Calllog_ContactDetails screen opens in its "all" view, with contactInfo as
 * first name and phoneNumber as number. Any other value is used as an address-book contact id and
 * opened in the system contacts app, and the history screen then finishes.
 */
package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.app.coocall.ui.contacts.Calllog_ContactDetails;

class HistoryContactListener implements View.OnClickListener {
	
	/**
	 * Only the instance fields contactInfo and phoneNumber are read from here. The lookup result
	 * is static state on the activity class, so it holds whatever value was last stored there.
	 */
	final CallLogs_historyActivity activity;
	
	HistoryContactListener(CallLogs_historyActivity callLogs_historyActivity) {
		this.activity = callLogs_historyActivity;
	}

	@Override
	public void onClick(View v) {

		if(CallLogs_historyActivity.contactLookupResult.equals("00"))
		{
			System.out.println("PBXPBX");
			String coolpbxCont="%24%no";
			String nocontact="%24%no";


			if(!coolpbxCont.equals(nocontact))
			{
				System.out.println("PBXPBX");
				Intent contactDetail = new Intent(
						activity,
						Calllog_ContactDetails.class);
				contactDetail.putExtra("view",
						"pbx");
				contactDetail.putExtra(
						"FirstName",
						coolpbxCont);
				contactDetail.putExtra(
						"MiddleName",
						(String) null);
				contactDetail.putExtra(
						"LastName",
						(String) null);
				contactDetail
						.putExtra(
								"Number",
								((String) null)
										.replace(
												"?",
												""));
				contactDetail
						.putExtra(
								"Work",
								((String) null)
										.replace(
												"?",
												""));
				contactDetail
						.putExtra(
								"Home",
								((String) null)
										.replace(
												"?",
												""));
				contactDetail
						.putExtra(
								"Company",
								((String) null)
										.replace(
												"?",
												""));
				contactDetail
						.putExtra(
								"Email",
								((String) null)
										.replace(
												"?",
												""));
				contactDetail.putExtra(
						"Presence",
						"no");
				activity.startActivity(contactDetail);
			}
			else
			{
				// All extra keys are sent, with everything except FirstName, Number and Presence
				// as empty strings.
				Intent contactDetail = new Intent(
						activity,
						Calllog_ContactDetails.class);
				contactDetail.putExtra("view",
						"all");
				contactDetail.putExtra(
						"FirstName",
						activity.contactInfo);
				contactDetail.putExtra(
						"MiddleName",
						"");
				contactDetail.putExtra(
						"LastName",
						"");
				contactDetail.putExtra(
						"Number",
						activity.phoneNumber);
				contactDetail.putExtra(
						"Work", "");
				contactDetail.putExtra(
						"Home", "");
				contactDetail.putExtra(
						"Company",
						"");
				contactDetail.putExtra(
						"Email", "");
				contactDetail.putExtra(
						"Presence",
						"no");
				activity.startActivity(contactDetail);
			}


		}
		else
		{
			Intent i = new 
			Intent(Intent.ACTION_VIEW); 
			i.setData(Uri.withAppendedPath( 
					ContactsContract.Contacts.CONTENT_URI, 
					String.valueOf(CallLogs_historyActivity.contactLookupResult))); 
			activity.startActivity(i);
			activity.finish();

		}

	}
}
