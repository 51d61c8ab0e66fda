/*
 * Runs three sub-tabs in one ListView: the local call history from CallLogDao, the PBX's call
 * recordings and voicemail. onCreate reads account row 1 for the user, an MD5 of the password and
 * the domain, which the tab listeners pass to their network tasks. It also hands this activity to
 * every listener, and the listeners then switch the tab flags, button styles and list adapter.
 * onResume decides what to reload from those flags. onCreateDialog builds the date pickers that
 * the search dialog's date fields open by id.
 */
package com.app.coocall.ui.calllog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.CallLogDao;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.more.CallrecordingList;
import com.app.coocall.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Calls tab of SipHome: three sub-tabs share one list, the local call history, the PBX's
 * call recordings and the voicemail box.
 */
public class CallLogsActivity extends ListActivity {

	/**
	 * Static, so it outlives a single instance. The recordings tab lists it again when it is
	 * non-empty instead of fetching it.
	 */
	static ArrayList recordings;
	/**
	 * Output of the recordings filter, replaced with a new list on each filter run.
	 */
	static ArrayList filteredRecordings;
	static ArrayList voicemails;
	/** Set when a recording was deleted in its player, so the list is fetched again on return. */
	public static boolean recordingsChanged;

	Resources resources;
	Context context;
	ProgressDialog progressDialog;
	AppPreferences preferences;
	String username, passwordMd5, host;
	/**
	 * History is the selected tab at start. onResume reloads history only while historyTabSelected
	 * is true, and refetches recordings only while recordingsTabSelected is true.
	 */
	boolean historyTabSelected = true, recordingsTabSelected;
	Button historyTabButton, recordingsTabButton, voicemailTabButton, filterButton;
	View recordingsOptionsView, voicemailOptionsView;
	ListView logListView;
	TextView emptyView;
	/**
	 * Rows for the history adapter, keyed by its from-column names. The list is cleared at the
	 * start of each load.
	 */
	ArrayList logs = new ArrayList();
	CallLogDao callLogDb;
	EditText fromDateEdit, toDateEdit;
	String dateLabel;
	int selectedYear, selectedMonth, selectedDay;
	/**
	 * Search bounds in milliseconds. The recordings filter applies them only when both are
	 * non-null and above zero.
	 */
	Long fromDate, toDate;
	int[] rowBackgrounds = { R.drawable.contact_tabb_dark_bg, R.drawable.contact_tabb_light_bg };
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aa_calllogs);
		context = this;
		resources = getResources();
		preferences = new AppPreferences(this);
		callLogDb = new CallLogDao(this);
		// Account row 1 must exist. Its password is hashed with MD5 before it is kept in
		// passwordMd5.
		SipProfile account = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
		username = account.username;
		passwordMd5 = CallrecordingList.md5(String.valueOf(account.password));
		host = account.domain;

		historyTabButton = (Button) findViewById(R.id.btn_tab_history);
		recordingsTabButton = (Button) findViewById(R.id.btn_tab_recordings);
		voicemailTabButton = (Button) findViewById(R.id.btn_tab_voicemail);
		recordingsOptionsView = findViewById(R.id.btn_recordings_refresh);
		voicemailOptionsView = findViewById(R.id.btn_voicemail_refresh);
		filterButton = (Button) findViewById(R.id.btn_recordings_search);
		emptyView = (TextView) findViewById(R.id.tv_calllogs_empty);
		logListView = getListView();

		historyTabButton.setOnClickListener(new LeftTabClickListener(this));
		recordingsTabButton.setOnClickListener(new RecordingsTabClickListener(this));
		voicemailTabButton.setOnClickListener(new RightTabClickListener(this));
		recordingsOptionsView.setOnClickListener(new CenterTabRefreshListener(this));
		voicemailOptionsView.setOnClickListener(new RightTabRefreshListener(this));
		filterButton.setOnClickListener(new SearchClearClickListener(this));
		findViewById(R.id.btn_server_calllogs).setOnClickListener(new ServerCallLogsClickListener(this));
		logListView.setOnItemClickListener(new CallLogsItemClickListener(this));
		logListView.setOnItemLongClickListener(new CallLogLongClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dial tab's Voicemail button opens this tab on its voicemail list
		if (preferences.getBoolean("set_vm_page", false)) {
			// Cleared before the click, so later resumes show the selected tab instead of jumping
			// back to voicemail.
			preferences.putBoolean("set_vm_page", false);
			voicemailTabButton.performClick();
		} else if (historyTabSelected) {
			// The SIP service adds to the history while another screen is shown
			loadCallLogs(1);
		} else if (recordingsTabSelected && recordingsChanged) {
			recordingsChanged = false;
			// Clicking the recordings refresh button refetches the list after a recording was
			// deleted.
			recordingsOptionsView.performClick();
		}
	}

	/** Lists the call history with each number's contact name, or the empty message. */
	void loadCallLogs(int page) {
		logs.clear();
		// The DAO is open only around the read, so it is not held between loads.
		callLogDb.open();
		ArrayList<ArrayList<String>> calls = callLogDb.getCallLogs(null);
		callLogDb.close();
		for (ArrayList<String> call : calls) {
			// name or number, then "yes" when a device contact has the number
			String[] contact = CallLogAdapter.lookupContactName(call.get(1), this).split("%24%");
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("numberView", call.get(1));
			row.put("NAME", contact[0]);
			row.put("contactView", contact[1]);
			// Column 2 holds the call time in milliseconds. The hh and aa fields give a 12-hour
			// clock with an AM/PM marker.
			row.put("dateView", CallLogs_historyActivity.formatDate(Long.parseLong(call.get(2)), "dd/MM/yyyy hh:mm aa"));
			// Type "1" maps to incoming, "2" to outgoing and any other value to missed. The
			// drawable id is stored as a string because the map holds strings.
			row.put("typeView", Integer.toString(call.get(4).equals("1") ? R.drawable.call_incoming
					: call.get(4).equals("2") ? R.drawable.call_outgoing : R.drawable.call_missed));
			logs.add(row);
		}
		setListAdapter(new RemoteImageAdapter(this, this, logs, R.layout.aa_calllogs_item,
				new String[] { "NAME", "numberView", "dateView", "typeView", "contactView" },
				new int[] { R.id.textView_name_added, R.id.textView_remote_number, R.id.textView_date,
						R.id.image_calltype, R.id.textView_remote_type }));
		emptyView.setText(R.string.nocallhistory);
		// Exactly one of the empty message and the list is visible.
		emptyView.setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
		logListView.setVisibility(logs.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** The device contact with this number, which the image loader reads its photo from, or null. */
	Uri getPhotoUri(String number) {
		// The lookup result splits on "%24%" into name, "yes" for a device contact, and the
		// contact id. That id becomes the path segment of the contact URI.
		String[] contact = CallLogAdapter.lookupContactName(number, this).split("%24%");
		return contact[1].equals("yes") ? Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contact[2]) : null;
	}

	/** The search dialog's date pickers: 1 picks the first day, 2 the last. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Both pickers open on selectedYear, selectedMonth and selectedDay, which the date click
		// listeners set to today just before showDialog.
		return new DatePickerDialog(this, id == 1 ? new StartDateSetListener(this) : new EndDateSetListener(this),
				selectedYear, selectedMonth, selectedDay);
	}

	void refreshDateLabels() {
		// The month is zero-based, so one is added. Day 5 with month index 0 gives "05/01/"
		// followed by the year.
		dateLabel = String.format("%02d/%02d/%d", selectedDay, selectedMonth + 1, selectedYear);
	}
}
