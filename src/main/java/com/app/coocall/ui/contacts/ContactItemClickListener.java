/*
 * Opens ScreenInCallPBXalert for a tapped contact row on the in-call contacts screen. The screen's
 * two flags choose the payload. In PBX mode the name and number are stored on the screen and sent
 * as FirstName and Number, with the other detail fields empty. In device mode the trimmed name and
 * id are sent as contact_name and contact_id. Both paths forward the call type, add-call type and
 * transfer call id, and the "view" extra tells the alert which source the data came from.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.coocall.R;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ScreenInCallContacts contacts;

    ContactItemClickListener(ScreenInCallContacts contacts) {
        this.contacts = contacts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PBX mode is checked first, so it wins if both flags are set, and a click with neither
        // flag set does nothing.
        if (this.contacts.showingPbxContacts) {
            this.contacts.userName = ((TextView) view.findViewById(R.id.txt_contactname)).getText().toString();
            this.contacts.userAddress = ((TextView) view.findViewById(R.id.txt_contactid)).getText().toString();
            Intent pbxIntent = new Intent(this.contacts, ScreenInCallPBXalert.class);
            pbxIntent.putExtra("call_type", this.contacts.callType);
            pbxIntent.putExtra("type_Add_call", this.contacts.typeCall);
            pbxIntent.putExtra("callid", this.contacts.transferCallId);
            pbxIntent.putExtra("view", "pbx");
            pbxIntent.putExtra("FirstName", this.contacts.userName);
            // PBX rows carry only a name and number, so the remaining detail keys are sent as
            // empty strings.
            pbxIntent.putExtra("MiddleName", "");
            pbxIntent.putExtra("LastName", "");
            pbxIntent.putExtra("Number", this.contacts.userAddress);
            pbxIntent.putExtra("Work", "");
            pbxIntent.putExtra("Home", "");
            pbxIntent.putExtra("Company", "");
            pbxIntent.putExtra("Email", "");
            pbxIntent.putExtra("Presence", "");
            this.contacts.startActivity(pbxIntent);
        } else if (this.contacts.showingDeviceContacts) {
            String contactName = ((TextView) view.findViewById(R.id.txt_contactname)).getText().toString().trim();
            String contactId = ((TextView) view.findViewById(R.id.txt_contactid)).getText().toString().trim();
            Intent allContactIntent = new Intent(this.contacts, ScreenInCallPBXalert.class);
            allContactIntent.putExtra("call_type", this.contacts.callType);
            allContactIntent.putExtra("type_Add_call", this.contacts.typeCall);
            allContactIntent.putExtra("callid", this.contacts.transferCallId);
            allContactIntent.putExtra("view", "all");
            allContactIntent.putExtra("contact_name", contactName);
            allContactIntent.putExtra("contact_id", contactId);
            this.contacts.startActivity(allContactIntent);
        }
    }
}
