/*
 * Consumes long presses on its view: returning true marks them handled, so no further long-click
 * handling follows.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class DialerLongClickConsumer implements View.OnLongClickListener {
    DialerLongClickConsumer(DialerFragment fragment) {
        this.fragment=fragment;
    }
    private final DialerFragment fragment;

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
