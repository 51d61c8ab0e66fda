/*
 * Switches the in-call contacts screen to its device-contacts tab when clicked. It swaps the two
 * tab button backgrounds, clears the search box and reloads contacts. It then binds a new adapter
 * over the screen's contactMaps and sets the view flags so later row clicks take the device branch
 * of ContactItemClickListener.
 */
package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

class AllContactsTabListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;

    AllContactsTabListener(ScreenInCallContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        this.contacts.allButton.setBackgroundResource(R.drawable.allcontacts_active);
        this.contacts.pbxButton.setBackgroundResource(R.drawable.pbx_normal);
        this.contacts.searchBox.setText("");
        this.contacts.loadContacts();
        this.contacts.adapter = new ContactSimpleAdapter(this.contacts.getApplicationContext(), this.contacts.contactMaps, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"}, new int[]{R.id.txt_contactname, R.id.txt_contactid});
        this.contacts.contactList.setAdapter(this.contacts.adapter);
        this.contacts.showingPbxContacts = false;
        this.contacts.showingDeviceContacts = true;
    }
}
