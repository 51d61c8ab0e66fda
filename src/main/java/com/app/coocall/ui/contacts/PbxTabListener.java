/*
 * Switches the in-call contacts screen to its PBX tab. It swaps the tab backgrounds, clears the
 * search box and sets the flags so row clicks take the PBX branch. It then shows allContacts
 * through a new adapter, or removes the list's adapter when allContacts is empty.
 */
package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

class PbxTabListener implements View.OnClickListener {
    final ScreenInCallContacts contacts;

    PbxTabListener(ScreenInCallContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onClick(View v) {
        this.contacts.pbxButton.setBackgroundResource(R.drawable.pbx_active);
        this.contacts.allButton.setBackgroundResource(R.drawable.allcontacts_normal);
        this.contacts.searchBox.setText("");
        this.contacts.showingPbxContacts = true;
        this.contacts.showingDeviceContacts = false;
        if (this.contacts.allContacts.size() != 0) {
            ContactSimpleAdapter cAdapter = new ContactSimpleAdapter(this.contacts.getApplicationContext(), this.contacts.allContacts, R.layout.aa_simple_list_item, new String[]{"nameView", "numberView"}, new int[]{R.id.txt_contactname, R.id.txt_contactid});
            this.contacts.contactList.setAdapter(cAdapter);
            return;
        }
        // Setting a null adapter leaves the list with no rows.
        this.contacts.contactList.setAdapter(null);
    }
}
