/*
 * Dialpad 1 key: appends "1" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKey1Listener implements View.OnClickListener {
    DialpadKey1Listener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("1");
    }
}
