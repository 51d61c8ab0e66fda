/*
 * Drives the dial tab inside SipHome by clicking its keys, and checks the effect on a SIP service
 * that TestHost starts for a given user and password. Each test binds the service into
 * SipHome.sipService, builds SipHome, takes its current tab activity as the Dialerpage, and idles
 * the main looper so registration and the status widget settle. AsyncTasks run on the calling
 * thread, so their work is done when a click returns and only their posted results wait for the
 * looper. Checks read the static number field, the latest toast and the service's call list.
 */
package com.app.coocall.ui.dialpad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.app.coocall.R;
import com.app.coocall.RealTabs;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.ui.SipHome;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The dial tab of SipHome, with the SIP service bound as SipHome binds it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Manager.class})
public class DialerpageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	// Kept so a test can pause and resume SipHome, as when the user returns from another screen.
	private ActivityController<SipHome> controller;
	private Dialerpage page;

	@Before
	public void runTasksAtOnce() {
		// Runs each AsyncTask's background part inline on the thread that starts it, so it has
		// finished by the time the click that started it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open(String user, String password) {
		// The service goes into the static field before SipHome is set up, in the place where
		// SipHome keeps its own bound service.
		SipHome.sipService = SipServiceBinder.asInterface(TestHost.start(user, password).onBind(null));
		controller = Robolectric.buildActivity(SipHome.class).setup();
		// The cast holds only while the dial tab is the current tab after setup.
		page = (Dialerpage) controller.get().getCurrentActivity();
		// One second of looper time lets registration finish and the status text update.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void press(int... keys) {
		for (int key : keys) {
			// Clicks happen in the given order, so each digit is appended before the next key is
			// pressed.
			page.findViewById(key).performClick();
		}
	}

	private String digits() {
		// The field is static, so this reads whichever Dialerpage last set it.
		return Dialerpage.numberEditText.getText().toString();
	}

	@Test
	public void typedNumberIsCalledButNotTheOwnOne() throws Exception {
		open("101", "secret101");
		assertEquals(app.getString(R.string.acct_registered), page.accountChooser.statusText.getText().toString());
		// Dialling the user's own number 101 is refused with a toast, and no call is placed.
		press(R.id.btn_dial_1, R.id.btn_dial_0, R.id.btn_dial_1, R.id.btn_dialpad_centre);
		assertEquals("Call not allowed to the same registred user.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SipHome.sipService.getCalls().length);

		// After the long press the field is empty, and the last right press removes one digit, so
		// the keys 1, 0, 2, 3 give 102.
		page.findViewById(R.id.btn_dialpad_right).performLongClick();
		press(R.id.btn_dial_1, R.id.btn_dial_0, R.id.btn_dial_2, R.id.btn_dial_3, R.id.btn_dialpad_right);
		assertEquals("102", digits());
		press(R.id.btn_dialpad_centre);
		// Placing the call empties the field.
		assertEquals("", digits());
		// Three seconds of looper time let the call reach CONFIRMED with the PBX at 127.0.0.1.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		SipCallSession call = SipHome.sipService.getCalls()[0];
		assertEquals("sip:102@127.0.0.1", call.getRemoteContact());
		assertEquals(SipCallSession.CONFIRMED, call.getCallState());

		SipHome.sipService.hangUp(call.getCallId(), 0);
		controller.pause().resume(); // back from the in-call screen
		press(R.id.btn_dialpad_centre); // an empty field takes the last number called
		assertEquals("102", digits());
		press(R.id.btn_dialpad_centre); // and calls it again
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The hung-up call stays in the list, so the redial is the second entry.
		assertEquals(2, SipHome.sipService.getCalls().length);
		assertEquals(SipCallSession.CONFIRMED, SipHome.sipService.getCalls()[1].getCallState());
	}

	@Test
	public void callIsRefusedWhileNotRegistered() throws Exception {
		// A wrong password leaves the account unregistered, so dialling shows the register prompt
		// and keeps the typed digits.
		open("101", "wrong");
		press(R.id.btn_dial_1, R.id.btn_dial_0, R.id.btn_dial_2, R.id.btn_dialpad_centre);
		assertEquals(app.getString(R.string.pleaseregister), ShadowToast.getTextOfLatestToast());
		assertEquals("102", digits());
		assertEquals(0, SipHome.sipService.getCalls().length);
	}

	@Test
	public void badgeShowsTheUnreadVoicemailsOfThePbx() {
		open("101", "secret101"); // two of user 101's three voicemails are unread
		View badge = page.findViewById(R.id.text_dialpad_voicemailCount);
		assertEquals(View.VISIBLE, badge.getVisibility()); // counted by the registration status widget
		assertEquals("2", page.voicemailCountView.getText().toString());

		// Hiding the badge first shows that the resume path makes it visible again by itself,
		// rather than leaving a value from setup.
		badge.setVisibility(View.GONE);
		controller.pause().resume(); // counted by the dial tab itself
		// The count arrives as a posted result, so the looper must run before the check.
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", page.voicemailCountView.getText().toString());
	}

	@Test
	public void refreshWithoutTheServiceShowsTheErrorAndKeepsItFromDigits() {
		open("101", "secret101");
		SipHome.sipService = null; // not bound yet
		// With no service, refresh writes the error text into the number field, and the next key
		// press must not append to it.
		press(R.id.dialer_reg_refresh);
		shadowOf(getMainLooper()).idle();
		assertEquals("Server Error", digits());
		press(R.id.btn_dial_1);
		assertEquals("Server Error", digits());
	}

	@Test
	public void numberReturnedForRequestOneIsPutInTheField() {
		open("101", "secret101");
		// Request code 1 with RESULT_OK takes the PHONENO extra and keeps only its digits, so
		// +49(30)123-456 becomes 4930123456.
		page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("PHONENO", "+49(30)123-456"));
		assertEquals("4930123456", digits());
	}

	@Test
	public void fragmentDialerWarnsWhenNoAccountIsSelected() {
		// With no user or password there is no account, which the fragment dialer must report.
		TestHost.start(null, null);
		SherlockFragmentActivity host = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		DialerFragment dialer = new DialerFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialer).commit();
		// Runs the commit at once, so the fragment's view exists before setDigits and the click.
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(getMainLooper()).idle();
		dialer.setDigits("102");
		dialer.getView().findViewById(R.id.dialButton).performClick();
		assertEquals("Please Register", ShadowToast.getTextOfLatestToast());
	}
}
