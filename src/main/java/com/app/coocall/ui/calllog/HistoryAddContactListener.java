/*
 * Starts the system show-or-create-contact flow for the number in the call-history header. It does
 * so only when the stored registration status equals the acct_registered string resource;
 * otherwise the tap does nothing.
 */
package com.app.coocall.ui.calllog;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.app.coocall.R;

class HistoryAddContactListener implements View.OnClickListener {

    final CallLogs_historyActivity activity;

    HistoryAddContactListener(CallLogs_historyActivity callLogs_historyActivity) {
        this.activity = callLogs_historyActivity;
    }

    @Override
    public void onClick(View v) {
        String reg_status = activity.prefs.getPreference("reg_status" , "null");
        if (reg_status.equals(activity.resources.getString(R.string.acct_registered))) {
            Intent contactIntent = new Intent(
                    ContactsContract.Intents.SHOW_OR_CREATE_CONTACT, Uri.parse("tel:"+activity.headerText.getText().toString().trim()));
            // With this extra, the contacts app goes straight to creating a contact when no
            // existing one matches the number, instead of asking first.
            contactIntent.putExtra(ContactsContract.Intents.EXTRA_FORCE_CREATE, true);
            activity.startActivity(contactIntent);
            activity.finish();
        }
    }
}
