/*
 * Lets the keyboard's Go action on the dial field request a call through the fragment. Other
 * editor actions are reported as unhandled, so their default handling applies.
 */
package com.app.coocall.ui.dialpad;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DialerEditorActionListener implements TextView.OnEditorActionListener {
    DialerEditorActionListener(DialerFragment fragment){
        this.fragment=fragment;
    }
    private final DialerFragment fragment;
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Place the call
            fragment.onCallRequested();
            handled = true;
        }
        return handled;
    }
}
