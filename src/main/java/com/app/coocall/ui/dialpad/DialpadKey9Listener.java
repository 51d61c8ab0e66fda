/*
 * Dialpad 9 key: appends "9" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKey9Listener implements View.OnClickListener {
    DialpadKey9Listener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("9");
    }
}
