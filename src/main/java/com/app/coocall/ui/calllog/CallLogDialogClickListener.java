/*
 * Acts on the item picked from the call-log long-press menu for one captured number. Item 0
 * deletes that number's calls, item 1 deletes all calls, and item 2 opens the contacts insert
 * screen with the number prefilled. Both delete items run the same sequence on the owning
 * activity: open its call-log database, delete, close, reload with loadCallLogs(1), then clear the
 * adapter if no logs remain.
 */
package com.app.coocall.ui.calllog;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class CallLogDialogClickListener implements
        DialogInterface.OnClickListener {
    final CallLogLongClickListener owner;
    private final String number;

    CallLogDialogClickListener(CallLogLongClickListener owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		case 0:
			// The database is opened only around the delete and closed again before the list is
			// reloaded, so each click leaves it closed.
			owner.activity.callLogDb.open();
			owner.activity.callLogDb.deleteCall(number);
			owner.activity.callLogDb.close();
			{
			    owner.activity.loadCallLogs(1);
	    		
	    		// With no logs left, the adapter is removed and the list stays visible, so it
	    		// shows nothing instead of the deleted rows.
	    		if(owner.activity.logs.size()==0)
	    		{
	    			owner.activity.setListAdapter(null);
	    			owner.activity.logListView.setVisibility(View.VISIBLE);
	    		}

	    		else{
	    			owner.activity.logListView.setVisibility(View.VISIBLE);
	    			owner.activity.loadCallLogs(1);
	    		}
	    	}
			break;
		case 1:
			owner.activity.callLogDb.open();
			owner.activity.callLogDb.deleteAllCalls();
			owner.activity.callLogDb.close();
			{
			    owner.activity.loadCallLogs(1);
	    		
	    		if(owner.activity.logs.size()==0)
	    		{
	    			owner.activity.setListAdapter(null);
	    			owner.activity.logListView.setVisibility(View.VISIBLE);
				}

	    		else{
	    			owner.activity.logListView.setVisibility(View.VISIBLE);
	    			owner.activity.loadCallLogs(1);
				}
			}
			break;

			case 2:
				// The phone number rides as the insert intent's phone extra, and request code 2 is
				// returned to the activity's onActivityResult.
				Intent intent = new Intent(Intent.ACTION_INSERT);
				intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
				intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
				owner.activity.startActivityForResult(intent, 2);
				break;
			default:
				break;

			}
    }
}
