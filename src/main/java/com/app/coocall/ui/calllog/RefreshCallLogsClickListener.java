/*
 * Starts a new FetchCallLogsTask on click when the saved "reg_status" preference is exactly
 * "Registered"; otherwise it shows a toast.
 */
package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

class RefreshCallLogsClickListener implements
        android.view.View.OnClickListener {

    final CallLogListFragment fragment;

    RefreshCallLogsClickListener(CallLogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A missing key reads as "null", which counts as unregistered.
        if (fragment.prefs.getString("reg_status", "null").equals("Registered")) {
            new FetchCallLogsTask(fragment).execute();
        } else {
            Toast.makeText(fragment.getApplicationContext(), "Please Register", Toast.LENGTH_LONG)
                    .show();
        }

    }

}
