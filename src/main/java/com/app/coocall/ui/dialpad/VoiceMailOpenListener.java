/*
 * Opens voicemail when the account status label reads as registered; otherwise it shows a long
 * toast asking the user to register. It first sets set_vm_page and switches SipHome's tab host to
 * tab 0.
 */
package com.app.coocall.ui.dialpad;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.netsapiens.api.VoiceMails;

class VoiceMailOpenListener implements View.OnClickListener {
    VoiceMailOpenListener(Dialerpage dialerpage) {
        page  = dialerpage;
    }
    private  final  Dialerpage page;
    @Override
    public void onClick(View v) {

        if (page.accountChooser.statusText.getText().equals(
                page.resources.getString(R.string.acct_registered))) {

            // If setCurrentTab throws, for example because the static tabHost is null, the catch
            // starts the VoiceMails activity instead. set_vm_page was already written and stays
            // true in that case.
            try {
                page.preferences.setPreference("set_vm_page", true);
                SipHome.tabHost.setCurrentTab(0);
            } catch (Exception e) {
                Intent intent = new Intent(page,
                        VoiceMails.class);
                page.startActivity(intent);
            }
        } else {
            Toast.makeText(page.getApplicationContext(),
                    page.resources.getString(R.string.pleaseregister),
                    Toast.LENGTH_LONG).show();
        }
    }
}
