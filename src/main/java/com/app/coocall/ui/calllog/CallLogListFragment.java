package com.app.coocall.ui.calllog;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.more.CallrecordingList;
import com.app.coocall.utils.AppPreferences;

/**
 * The PBX's call logs (CallLogApi): a tap opens a row's notes, a swipe to the right calls it.
 */
public class CallLogListFragment extends ListActivity {

	SwipeTouchListener swipeDetector = new SwipeTouchListener();
	boolean isLoading;
	int offset;
	View emptyView;
	AppPreferences prefs;
	final Account account = new Account();

	/** The account's user and password hash; clear() reads them again from the account row. */
	class Account {
		String username;
		String passwordMd5;

		void clear() {
			SipProfile profile = SipProfile.getProfileFromDbId(CallLogListFragment.this, 1L, DBProvider.ACCOUNT_FULL_PROJECTION);
			username = profile.username;
			passwordMd5 = CallrecordingList.md5(String.valueOf(profile.password));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calllog_list);
		prefs = new AppPreferences(this);
		emptyView = findViewById(R.id.tv_calllogs_empty);
		findViewById(R.id.btn_calllogs_refresh).setOnClickListener(new RefreshCallLogsClickListener(this));
		getListView().setOnTouchListener(swipeDetector);
		getListView().setOnItemClickListener(new CallLogItemClickListener(this));
		new LoadCallLogsTask(this).execute();
	}
}
