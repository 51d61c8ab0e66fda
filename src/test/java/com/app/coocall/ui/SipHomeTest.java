/*
 * Robolectric tests of the tabbed home screen, run against a test host started with account 101
 * and its password. Each test comes through home() or launch(): they clear the static
 * SipHome.sipService so the new activity has to bind the service itself, build the activity and
 * call TestHost.settle before anything is inspected. The tests then check the tab bar and the
 * registration text, the voicemail-count and BLF broadcasts, the in-call badge, the Back exit
 * dialog and the options menu.
 */
package com.app.coocall.ui;

import static com.app.coocall.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.RealTabs;
import com.app.coocall.TestHost;
import com.app.coocall.db.BlfDatabase;
import com.app.coocall.ui.calllog.CallRecord;
import com.app.coocall.utils.AccountUtils;
import com.app.coocall.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Manager.class})
public class SipHomeTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static SipHome home() throws Exception {
		TestHost.start("101", "secret101");
		return launch();
	}

	private static SipHome launch() throws Exception {
		// sipService is static and outlives an activity, so without this reset assertNotNull could
		// pass on the previous test's binding.
		SipHome.sipService = null;
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		settle(1000);
		return home;
	}

	// Opens the exit dialog with Back, presses its OK button and returns the dialog's title, so a
	// caller learns which of the two prompts was answered.
	private static String confirm(SipHome home) {
		home.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_alert_ok).performClick();
		return ((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString();
	}

	@Test
	public void showsTabsBindsServiceAndRegistrationThenVoicemailCountAndBlf() throws Exception {
		// A BLF favourite for 102 is stored before launch so that the BLF status broadcast later
		// has a user to report.
		TestHost.start("101", "secret101");
		CallRecord favourite = new CallRecord();
		favourite.setName("Bob Jones");
		favourite.setNumber("102");
		new BlfDatabase(app).insert("blftable", favourite);
		SipHome home = launch();
		TabWidget tabs = home.getTabWidget();
		assertEquals(4, tabs.getTabCount());
		assertEquals("More", ((TextView) tabs.getChildTabViewAt(3).findViewById(R.id.tabTitleText)).getText());
		// The home screen opens on the second tab, index 1, which holds the registration view read
		// below.
		assertEquals(1, home.getTabHost().getCurrentTab());
		assertNotNull(SipHome.sipService);
		RegistrationState status = (RegistrationState) home.getCurrentActivity().findViewById(R.id.accountChooserButton);
		assertEquals("Registered", status.statusText.getText().toString());
		Intent count = null, blf = null;
		// Keeps the last broadcast with the voicemail-count action; if none was sent, count stays
		// null and the next line fails with a NullPointerException.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			count = sent.getAction().equals("com.app.coocall.APP_VM_count") ? sent : count;
		}
		assertEquals("2", count.getStringExtra("numberOfMessages"));

		// Clearing the recorded broadcasts means the BLF status found afterwards was sent in
		// answer to the connectivity change, not at launch.
		shadowOf(app).clearBroadcastIntents();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a new network
		settle(1000);
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			blf = sent.getAction().equals("com.app.coocall.APP_BLF_Status") ? sent : blf;
		}
		assertEquals("sip:102@127.0.0.1", blf.getStringExtra("BLFUser"));
		// The default of true makes a missing key fail too; only an explicit false, written once
		// the change is handled, passes.
		assertFalse(new AppPreferences(app).getBoolean("isNetworkChanged", true));
	}

	@Test
	public void callBadgeShowsDuringCallAndErrorToastWhenItFails() throws Exception {
		SipHome home = home();
		View badge = home.findViewById(R.id.text_tab);
		// While the call to 102 is up, the badge is visible and a click on it starts the in-call
		// screen by its action.
		SipHome.sipService.makeCall("102", 1, null);
		settle(500);
		assertEquals(View.VISIBLE, badge.getVisibility());
		badge.performClick();
		assertEquals("com.app.coocall.phone.action.INCALL", shadowOf((Activity) home).getNextStartedActivity().getAction());
		SipHome.sipService.hangUp(SipHome.sipService.getCalls()[0].getCallId(), 0);
		settle(500);
		assertEquals(View.GONE, badge.getVisibility());
		// A call to the account's own number 101 is expected to fail, and the failure reason Busy
		// Here is shown as a toast.
		SipHome.sipService.makeCall("101", 1, null);
		settle(500);
		assertEquals("Busy Here", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backConfirmLogsOutUnlessACallIsOn() throws Exception {
		SipHome home = home();
		// A totalCalls of 1 marks a call in progress, so Back yields the disconnect-first prompt
		// and confirming it leaves the screen running.
		new AppPreferences(home).putString("totalCalls", "1");
		assertEquals(home.getString(R.string.pleasedissconectcallfirst), confirm(home));
		settle(500);
		assertFalse(home.isFinishing());
		// With zero calls the exit prompt shows instead; confirming it finishes the screen, sets
		// has_been_quit and leaves account 1 inactive.
		new AppPreferences(home).putString("totalCalls", "0");
		assertEquals(home.getString(R.string.doyoureallywanttoexit), confirm(home));
		settle(1000);
		assertTrue(home.isFinishing());
		assertTrue(new AppPreferences(home).getBoolean("has_been_quit", false));
		assertFalse(AccountUtils.getAccountStatus(home, 1).active);
	}

	@Test
	public void menuOpensSettingsAndExits() throws Exception {
		SipHome home = home();
		// clickMenuItem takes the item id: id 2 starts UserInfoActivity and id 4 brings up the
		// exit dialog, whose OK finishes the screen.
		shadowOf((Activity) home).clickMenuItem(2);
		assertEquals(UserInfoActivity.class.getName(), shadowOf((Activity) home).getNextStartedActivity().getComponent().getClassName());
		shadowOf((Activity) home).clickMenuItem(4);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
		settle(500);
		assertTrue(home.isFinishing());
	}
}
