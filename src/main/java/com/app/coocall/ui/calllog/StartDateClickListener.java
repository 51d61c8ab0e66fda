/*
 * Opens the start-date picker for the recordings search. The picker starts on today's date, and id
 * 1 makes onCreateDialog attach StartDateSetListener.
 */
package com.app.coocall.ui.calllog;

import android.text.InputType;
import android.view.View;

import java.util.Calendar;

class StartDateClickListener implements View.OnClickListener {
    final SearchClearClickListener owner;

    StartDateClickListener(SearchClearClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // TYPE_NULL keeps the soft keyboard from opening on the field.
        owner.activity.fromDateEdit.setInputType(InputType.TYPE_NULL);
        Calendar c = Calendar.getInstance();
        owner.activity.selectedYear = c.get(Calendar.YEAR);
        owner.activity.selectedMonth = c.get(Calendar.MONTH);
        owner.activity.selectedDay = c.get(Calendar.DAY_OF_MONTH);

        owner.activity.showDialog(1);
    }
}
