package com.app.coocall.ui.calllog;

import android.text.InputType;
import android.view.View;

import java.util.Calendar;

class EndDateClickListener implements View.OnClickListener {
	
	final SearchClearClickListener host;

	EndDateClickListener(SearchClearClickListener listener) {
		host = listener; //when the date field is clicked show the date picker dialog
	}

	public void onClick(View view) {
		// No input type keeps the soft keyboard closed. The picker starts on today, and the month
		// is zero-based.
		host.activity.toDateEdit.setInputType(InputType.TYPE_NULL);
		Calendar calendar = Calendar.getInstance();
		host.activity.selectedYear = calendar.get(Calendar.YEAR);
		host.activity.selectedMonth = calendar.get(Calendar.MONTH);
		host.activity.selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
		host.activity.showDialog(2);

	}
}
