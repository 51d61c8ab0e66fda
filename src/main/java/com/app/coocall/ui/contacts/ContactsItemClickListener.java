/*
 * Opens ContactDetails for a tapped FavListFragment row, reading the name and id from that row's
 * own text views. PBX rows are sent with view "pbx" and the full set of ContactDetails fields,
 * blank except name and number. Device rows are sent with view "all" plus a name and a contact id.
 * When neither flag is set the tap does nothing.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.coocall.R;

class ContactsItemClickListener
    implements AdapterView.OnItemClickListener
{

    final FavListFragment fragment;

    ContactsItemClickListener(FavListFragment fragment)
    {
    	this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent intent;
        if(fragment.showingPbxContacts)
        {
            // Kept on the fragment, so its displayName and contactId hold the last tapped PBX row.
            fragment.displayName = ((TextView)view.findViewById(R.id.txt_contactname)).getText().toString();  
            
            fragment.contactId = ((TextView)view.findViewById(R.id.txt_contactid)).getText().toString();  

            intent = new Intent(fragment, ContactDetails.class);

            intent.putExtra("view", "pbx");
            intent.putExtra("FirstName", fragment.displayName);
            intent.putExtra("MiddleName", "");
            intent.putExtra("LastName", "");
            // For PBX rows the id view holds the number. Every "?" is removed, so "201?" becomes
            // "201".
            intent.putExtra("Number", fragment.contactId.replace("?", ""));
            intent.putExtra("Work", "");
            intent.putExtra("Home", "");
            intent.putExtra("Company", "");
            intent.putExtra("Email", "");
            intent.putExtra( "Presence", "" );

            fragment.startActivity(intent);
        } else
        if(fragment.showingDeviceContacts)
        {
        	String contactName;
            contactName = ((TextView)view.findViewById(R.id.txt_contactname)).getText().toString().trim();
            // Both values are trimmed here, unlike on the PBX branch.
            String contactId = ((TextView)view.findViewById(R.id.txt_contactid)).getText().toString().trim();
            
            intent = new Intent(fragment, ContactDetails.class);
            intent.putExtra("view", "all");
            intent.putExtra("contact_name", contactName);
            intent.putExtra("contact_id", contactId);

            fragment.startActivity(intent);
        }
    }
}
