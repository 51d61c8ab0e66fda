/*
 * A long press empties the shared dial field. Returning false leaves the long click marked as not
 * consumed.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class ClearDigitsLongClickListener implements View.OnLongClickListener {
    ClearDigitsLongClickListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public boolean onLongClick(View v) {
        Dialerpage.numberEditText.setText("");
        return false;
    }
}
