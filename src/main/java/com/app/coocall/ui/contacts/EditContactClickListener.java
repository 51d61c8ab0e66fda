/*
 * When clicked, opens the Contact_api_edit screen with the shown contact's name parts, numbers,
 * company and email. Each field is copied from ScreenInCallPBXalert into an extra of the matching
 * name.
 */
package com.app.coocall.ui.contacts;

import android.content.Intent;
import android.view.View;

import com.app.coocall.ui.netsapiens.api.Contact_api_edit;

class EditContactClickListener implements View.OnClickListener {
    final ScreenInCallPBXalert pbxAlert;

    EditContactClickListener(ScreenInCallPBXalert pbxAlert) {
        this.pbxAlert = pbxAlert;
    }

    @Override
    public void onClick(View v) {
        // Editing happens only when the view mode is set and is not "all", so device contacts and
        // a null mode ignore the click.
        if (this.pbxAlert.viewMode != null && !this.pbxAlert.viewMode.equals("all")) {
            Intent intent = new Intent(this.pbxAlert.getApplicationContext(), Contact_api_edit.class);
            intent.putExtra("FirstName", this.pbxAlert.firstName);
            intent.putExtra("MiddleName", this.pbxAlert.middleName);
            intent.putExtra("LastName", this.pbxAlert.lastName);
            intent.putExtra("Number", this.pbxAlert.number);
            intent.putExtra("Work", this.pbxAlert.workNumber);
            intent.putExtra("Home", this.pbxAlert.homeNumber);
            intent.putExtra("Company", this.pbxAlert.company);
            intent.putExtra("Email", this.pbxAlert.email);
            this.pbxAlert.startActivity(intent);
        }
    }
}
