package com.app.coocall.ui.calllog;

import android.view.View;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {
	
	final SearchClearClickListener host;

	EndDateClickListener(SearchClearClickListener listener) {
		host = listener; //when the date field is clicked show the date picker dialog
	}

	public void onClick(View view) {
		// Input type 0 keeps the soft keyboard closed. The picker starts on today, and the month
		// is zero-based.
		host.activity.toDateEdit.setInputType(0);
		Calendar calendar = Calendar.getInstance();
		host.activity.selectedYear = calendar.get(1);
		host.activity.selectedMonth = calendar.get(2);
		host.activity.selectedDay = calendar.get(5);
		host.activity.showDialog(2);

	}
}
