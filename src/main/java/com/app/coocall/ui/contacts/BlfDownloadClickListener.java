/*
 * Starts a phone-book download for BLFContacts when clicked, but only if the network is available
 * and the saved reg_status equals the registered-account string. Otherwise it shows a toast asking
 * for a network connection or for registration.
 */
package com.app.coocall.ui.contacts;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.Splash;

class BlfDownloadClickListener implements View.OnClickListener {
    final BLFContacts blfContacts;

    BlfDownloadClickListener(BLFContacts contacts) {
        this.blfContacts = contacts;
    }

    @Override
    public void onClick(View view) {
        if (!Splash.isNetworkAvailable(this.blfContacts.getApplicationContext())) {
            Toast.makeText(this.blfContacts, "Please make sure your Network Connection is ON", Toast.LENGTH_LONG).show();
        } else if (this.blfContacts.settings.getString("reg_status", "null").equals(this.blfContacts.resources.getString(R.string.acct_registered))) {
            // The request goes to port 4242 on the account's server. The username is
            // percent-encoded by Uri.encode and the MD5 password is appended unchanged.
            new BlfContactsDownloadTask(this.blfContacts).execute(new String[]{"http://" + this.blfContacts.server + ":4242/cgi-bin/CoocallSrvCgi?action=phone_book_download&username=" + Uri.encode(this.blfContacts.username) + "&password_md5=" + this.blfContacts.passwordMd5});
        } else {
            Toast.makeText(this.blfContacts.getApplicationContext(), "Please Register", Toast.LENGTH_LONG).show();
        }
    }
}
