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
        cal.set(activity.selectedYear, activity.selectedMonth, activity.selectedDay);
        // endDate is stored before the check, so an end date earlier than startDate is kept even
        // though its label is not updated.
        activity.endDate = cal.getTime().getTime();
        // A null startDate means no start was picked, so any end date is accepted.
        if (activity.startDate == null) {
            activity.endDateView.setText(activity.dateLabel);
        } else if (activity.endDate >= activity.startDate) {
            activity.endDateView.setText(activity.dateLabel);
        } else {
            Toast.makeText(activity.getApplicationContext(), new StringBuilder().append(activity.resources.getString(R.string.pleaseselectavaliddate)).toString(), 1).show();
        }
    }

}
