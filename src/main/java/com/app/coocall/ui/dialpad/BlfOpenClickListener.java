/*
 * Opens the BLF screen only when the account status label reads as registered; otherwise it shows
 * a short toast asking the user to register.
 */
package com.app.coocall.ui.dialpad;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.BLF;

class BlfOpenClickListener implements View.OnClickListener {
    BlfOpenClickListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {

        // Registration is judged from the text shown in the status label, not by asking the SIP
        // service.
        if (page.accountChooser.statusText
                .getText()
                .equals(page.resources
                        .getString(R.string.acct_registered))) {

            Intent i = new Intent(page, BLF.class);
            page.startActivity(i);
        } else {
            Toast.makeText(page.getApplicationContext(),
                    "" + page.resources.getString(R.string.pleaseregister),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
