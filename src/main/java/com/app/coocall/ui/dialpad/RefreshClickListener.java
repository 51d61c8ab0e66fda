/*
 * Starts an account refresh unless a call appears active, judged by the first byte of the
 * app-private file abc.txt. When the refresh is allowed, it locks the refresh button and shows it
 * as active. It then runs a new AccountSetupTask, which unlocks the button when it finishes.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;
import android.widget.Toast;

import com.app.coocall.R;

import java.io.FileInputStream;

class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        int callStatus = 0;
        try {

            FileInputStream in = page.openFileInput("abc.txt");

            callStatus = in.read();

            in.close();
        } catch (Exception e) {
            System.out.println("exception in siphome file");
        }

        // A missing or unreadable file leaves 0, and an empty file reads -1; both count as no
        // call. Any other first byte blocks the refresh and shows a toast.
        if (callStatus == 0 || callStatus == -1) {
            page.refreshButton.setClickable(false);
            page.refreshButton.setBackgroundResource(R.drawable.refresh_icon_active);
            new AccountSetupTask(page).execute();
        } else {
            Toast.makeText(
                    page.getApplicationContext(),
                    page.resources
                            .getString(R.string.pleasedissconectcallfirst),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
