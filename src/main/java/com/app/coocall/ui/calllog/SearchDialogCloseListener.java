/*
 * Closes the search dialog it was built with, leaving the list and the filter button as they are.
 */
package com.app.coocall.ui.calllog;

import android.app.Dialog;
import android.view.View;

class SearchDialogCloseListener implements View.OnClickListener {
    final SearchClearClickListener owner;
    private final Dialog dialog;

    SearchDialogCloseListener(SearchClearClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
