package com.app.coocall.ui.calllog;

import android.view.View;
import android.widget.Toast;

class RegisterRequiredClickListener implements View.OnClickListener {

    final CallLogListFragment fragment;

    RegisterRequiredClickListener(CallLogListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only warns. A missing "reg_status" falls back to "null", which counts as unregistered.
        if (!fragment.prefs.getString("reg_status", "null").equals("Registered"))
            Toast.makeText(fragment.getApplicationContext(), "Please Register", Toast.LENGTH_LONG).show();
    }

}
