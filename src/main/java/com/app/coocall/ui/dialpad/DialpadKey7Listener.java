/*
 * Dialpad 7 key: appends "7" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKey7Listener implements View.OnClickListener {
    DialpadKey7Listener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("7");
    }
}
