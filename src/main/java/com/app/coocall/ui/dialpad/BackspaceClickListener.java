/*
 * Deletes the character just before the cursor in the shared dial field and puts the cursor back
 * at that spot.
 */
package com.app.coocall.ui.dialpad;

import android.view.View;

class BackspaceClickListener implements View.OnClickListener {
    BackspaceClickListener(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onClick(View v) {
        String digits = Dialerpage.numberEditText.getText()
                .toString();
        int selectionPos = Dialerpage.numberEditText.getSelectionStart();

        // A cursor at 0, or -1 when there is no selection, deletes nothing. For example, 1234 with
        // the cursor at 2 becomes 134 with the cursor at 1.
        if (selectionPos > 0) {
            StringBuffer myStrBuf = new StringBuffer(digits);
            myStrBuf.delete(selectionPos - 1, selectionPos);
            Dialerpage.numberEditText.setText(myStrBuf
                    .toString());
            Dialerpage.numberEditText.setSelection(selectionPos - 1);
        }
    }
}
