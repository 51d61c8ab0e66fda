/*
 * In the history tab, a long press reads the row's remote-type and remote-number text and shows a
 * titled menu with two delete labels. The menu's picks go to a CallLogDialogClickListener bound to
 * that row's number, which reaches the activity through this listener's activity field.
 */
package com.app.coocall.ui.calllog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.coocall.R;

class CallLogLongClickListener implements AdapterView.OnItemLongClickListener {
    final CallLogsActivity activity;

    CallLogLongClickListener(CallLogsActivity activity) {
        this.activity = activity;
    }
    public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		if (activity.historyTabSelected) {
			String contactState = ((TextView) view
				.findViewById(R.id.textView_remote_type))
				.getText().toString();
			String remote_number=((TextView) view.findViewById(R.id.textView_remote_number)).getText().toString();
		
			CharSequence[] deleteitems = { activity.resources.getString(R.string.delete_this_call), 
					activity.resources.getString(R.string.delete_all_calls) };
			final CharSequence[] regdeleteitems = { activity.resources.getString(R.string.delete_this_call),
					activity.resources.getString(R.string.delete_all_calls) };
			CharSequence[] regitem = null;
			
			// Both arrays hold the same two labels, so "yes" and "no" show an identical menu; any
			// other type text leaves regitem null and the dialog shows no items.
			if (contactState.equalsIgnoreCase("yes")) {
				regitem = deleteitems;
			
			}
		else if (contactState.equalsIgnoreCase("no")) {
			regitem = regdeleteitems;
			
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(activity.resources.getString(R.string.makeyourselection));
		dialog.setItems(regitem,new CallLogDialogClickListener(this, remote_number));
		AlertDialog dialoghost = dialog.create();
		dialoghost.show();
	}
	// Returning true marks the long press as consumed, in every tab.
	return true;
}

	
}
