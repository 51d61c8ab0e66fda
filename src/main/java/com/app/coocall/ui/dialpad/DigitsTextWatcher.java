/*
 * On every text change, keeps the shared dial field focusable only while it holds text. The
 * before-change and after-change callbacks do nothing.
 */
package com.app.coocall.ui.dialpad;

import android.text.Editable;
import android.text.TextWatcher;

class DigitsTextWatcher implements TextWatcher {
    DigitsTextWatcher(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Reads the field itself rather than s. Clearing it to empty, for example, turns focus off
        // both in touch mode and in general.
        boolean hasDigits = Dialerpage.numberEditText.getText()
                .toString().length() > 0;

        Dialerpage.numberEditText.setFocusableInTouchMode(hasDigits);
        Dialerpage.numberEditText.setFocusable(hasDigits);
    }
}
