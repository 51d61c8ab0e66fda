package com.app.coocall.ui.calllog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import com.app.coocall.R;

import java.util.Calendar;

class EndDateSetListener implements DatePickerDialog.OnDateSetListener {

    final CallLogsActivity activity;

    EndDateSetListener(CallLogsActivity activity) {
        this.activity = activity;
    }

    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        activity.selectedYear = year;
        activity.selectedMonth = monthOfYear;
        activity.selectedDay = dayOfMonth;
        activity.refreshDateLabels();
        final Calendar cal = Calendar.getInstance();
        // The range ends at the last second of the picked day.
        cal.set(activity.selectedYear, activity.selectedMonth, activity.selectedDay, 23, 59, 59);
        // toDate is stored only with its label, so an end date earlier than fromDate is not kept.
        final long toDate = cal.getTime().getTime();
        // A null fromDate means no start was picked, so any end date is accepted.
        if (activity.fromDate == null) {
            activity.toDate = toDate;
            activity.toDateEdit.setText(activity.dateLabel);
        } else if (toDate >= activity.fromDate) {
            activity.toDate = toDate;
            activity.toDateEdit.setText(activity.dateLabel);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.resources.getString(R.string.pleaseselectavaliddate), Toast.LENGTH_LONG).show();
        }
    }

}
