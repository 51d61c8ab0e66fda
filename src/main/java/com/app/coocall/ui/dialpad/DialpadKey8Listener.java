/*
 * Dialpad 8 key: appends "8" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKey8Listener implements View.OnClickListener {
    DialpadKey8Listener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("8");
    }
}
