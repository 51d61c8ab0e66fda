package com.app.coocall.ui.dialpad;

import android.view.View;

class CallButtonClickListener implements View.OnClickListener {
    CallButtonClickListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {

        // The flag is static, so dialFromInput runs only on a click made while callBlocked is
        // false, across all instances.
        if (!Dialerpage.callBlocked) {
            Dialerpage.callBlocked = true;
            page.dialFromInput();
        }
    }
}
