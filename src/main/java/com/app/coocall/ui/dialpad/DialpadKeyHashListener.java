/*
 * Dialpad # key: appends "#" through the page's appendDigit, the same path the other key listeners
 * use.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialpadKeyHashListener implements View.OnClickListener {
    DialpadKeyHashListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        page.appendDigit("#");
    }
}
