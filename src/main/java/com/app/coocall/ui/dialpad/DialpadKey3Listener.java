/*
 * Dialpad 3 key: appends "3" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKey3Listener implements View.OnClickListener {
    DialpadKey3Listener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("3");
    }
}
