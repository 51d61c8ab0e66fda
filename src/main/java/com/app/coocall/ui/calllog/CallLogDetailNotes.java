/*
 * Shows one call-log row whose fields (number, name, date, duration, notes, contact type) arrive
 * as extras of the launching intent, and hands this activity to the listener classes that run its
 * buttons. onCreate reads the extras, picks the add or the view button from the contact id, and
 * starts a task for the recording status. onResume recomputes callInProgress from preferences each
 * time the screen returns. dialNumber places a call through SipHome's service.
 */
package com.app.coocall.ui.calllog;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppPreferences;

/**
 * One row of the PBX's call logs with its notes: call the number, add it as a contact or view the
 * contact.
 */
public class CallLogDetailNotes extends Activity {

	/**
	 * Static, so every instance shares one value. It is recomputed on each onResume.
	 */
	static boolean callInProgress;
	String contactId, contactName, number, recordStatus;
	TextView numberView;
	View recordIndicator;
	AppPreferences prefs;
	PbxContactsDatabase dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_notes);
		prefs = new AppPreferences(this);
		dbHelper = new PbxContactsDatabase(this);
		Bundle extras = getIntent().getExtras();
		// The launching intent must carry extras, because getExtras returns null when there are
		// none and the next lines would then throw.
		number = extras.getString("number");
		contactName = extras.getString("name");
		// contacttype is "<Native|PBX|Domain>%24%<contact id>"
		contactId = extras.getString("contacttype").split("%24%")[1];
		// A number no contact has ("Domain%24%00") can be added, the others viewed
		findViewById(R.id.btn_notes_add).setVisibility(contactId.equals("00") ? View.VISIBLE : View.GONE);
		findViewById(R.id.btn_notes_view).setVisibility(contactId.equals("00") ? View.GONE : View.VISIBLE);
		numberView = (TextView) findViewById(R.id.tv_notes_number);
		numberView.setText(number);
		((TextView) findViewById(R.id.tv_notes_name)).setText(contactName);
		((TextView) findViewById(R.id.tv_notes_date)).setText(extras.getString("date") + "  " + extras.getString("duration"));
		((TextView) findViewById(R.id.tv_notes_text)).setText(extras.getString("notes"));
		recordIndicator = findViewById(R.id.tv_notes_recorded);
		findViewById(R.id.btn_notes_call).setOnClickListener(new NotesCallListener(this));
		findViewById(R.id.btn_notes_close).setOnClickListener(new NotesCloseListener(this));
		findViewById(R.id.btn_notes_add).setOnClickListener(new NotesContactChoiceListener(this));
		findViewById(R.id.btn_notes_view).setOnClickListener(new DetailContactListener(this));
		new NotesRecordStatusTask(this).execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The in-call screen keeps the number of calls under way
		callInProgress = !prefs.getString("totalCalls", "0").equals("0");
	}

	/**
	 * Places the call only while SipHome's static service is set, and otherwise does nothing. The
	 * account id is narrowed to int. A RemoteException from the service is printed, not rethrown.
	 */
	void dialNumber(String number, long accountId) {
		try {
			if (SipHome.sipService != null) {
				SipHome.sipService.makeCall(number, (int) accountId, null);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
