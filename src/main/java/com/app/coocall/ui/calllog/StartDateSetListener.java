/*
 * Stores the picked start date in CallLogsActivity as fromDate, the start of that day in epoch
 * milliseconds, and shows its label. EndDateSetListener compares its end date against this value.
 */
package com.app.coocall.ui.calllog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class StartDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CallLogsActivity activity;

    StartDateSetListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        activity.selectedYear = year;
        activity.selectedMonth = monthOfYear;
        activity.selectedDay = dayOfMonth;
        activity.refreshDateLabels();
        final Calendar cal = Calendar.getInstance();
        // The range starts at the first second of the picked day.
        cal.set(activity.selectedYear, activity.selectedMonth, activity.selectedDay, 0, 0, 0);
        // Calendar.set leaves the milliseconds from getInstance, so fromDate can be up to 999 ms
        // past midnight. No check against toDate is made here.
        activity.fromDate = cal.getTime().getTime();
        activity.fromDateEdit.setText(activity.dateLabel);
    }

}
