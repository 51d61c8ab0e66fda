/*
 * Handles a tap on the contact control of the call-log notes screen, choosing the screen to open
 * from the activity's contactId. The value "000000" marks a number with no address-book entry. For
 * it, the app's ContactDetails screen opens in its "pbx" view, filled from the activity's
 * contactName and number with the other fields blank. Any other contactId is taken as an
 * address-book row id and handed to the system contacts app, after which the notes screen
 * finishes.
 */
package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.app.coocall.ui.contacts.ContactDetails;

/**
 * Holds the notes activity so that each click reads its contactId, contactName and number at tap
 * time, not when the listener is built.
 */
class DetailContactListener implements View.OnClickListener {
    final CallLogDetailNotes activity;

    DetailContactListener(CallLogDetailNotes callLogDetailNotes) {
        this.activity = callLogDetailNotes;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactId.equals("000000")) {
            System.out.println("PBXPBX");

            String conPBXFName="%24%no";
            String nocontact="%24%no";

            if(!conPBXFName.equals(nocontact))
            {
                System.out.println("PBXPBX");

                Intent contactdetail = new Intent(
                        activity, ContactDetails.class);
                contactdetail.putExtra("view", "pbx");
                contactdetail.putExtra("FirstName",
                        conPBXFName);
                contactdetail.putExtra("MiddleName",
                        (String) null);
                contactdetail.putExtra("LastName",
                        (String) null);
                contactdetail.putExtra("Number",
                        ((String) null).replace("?", ""));
                contactdetail.putExtra("Work",
                        ((String) null).replace("?", ""));
                contactdetail.putExtra("Home",
                        ((String) null).replace("?", ""));
                contactdetail.putExtra("Company",
                        ((String) null).replace("?", ""));
                contactdetail.putExtra("Email",
                        ((String) null).replace("?", ""));
                contactdetail.putExtra("Presence", "no");
                activity.startActivity(contactdetail);
            }
            else
            {
                // Only FirstName and Number carry data here. The other name, phone, company and
                // email keys are sent as empty strings, and Presence as "no".
                Intent contactdetail = new Intent(
                        activity, ContactDetails.class);
                contactdetail.putExtra("view", "pbx");
                contactdetail.putExtra("FirstName",
                        activity.contactName);
                contactdetail.putExtra("MiddleName",
                        "");
                contactdetail.putExtra("LastName",
                        "");
                contactdetail.putExtra("Number",
                        activity.number);
                contactdetail.putExtra("Work",
                        "");
                contactdetail.putExtra("Home",
                        "");
                contactdetail.putExtra("Company",
                        "");
                contactdetail.putExtra("Email",
                        "");
                contactdetail.putExtra("Presence", "no");
                activity.startActivity(contactdetail);
            }

        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_URI,
                    String.valueOf(activity.contactId)));
            activity.startActivity(i);
            // Finishing takes the notes screen off the back stack, so leaving the contacts app
            // returns to the screen beneath it.
            activity.finish();

        }
    }

}
