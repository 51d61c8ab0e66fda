/*
 * Runs the real SipService against the PBX server with account 101: it registers, places a call to
 * 102 that is answered, hung up and logged; with a wrong password it reports the registrar's
 * refusal. TestHost.start stores the account as row 1, so calls and status lookups use id 1.
 */
package com.app.coocall.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.api.ISipService;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.db.CallLogDao;
import com.app.coocall.utils.AccountUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Binds as the screens do (SipServiceConnection). */
	private ISipService bind() {
		// A one-slot array lets the anonymous connection hand the binder back, since a local it
		// captures must be effectively final.
		final IBinder[] bound = new IBinder[1];
		app.bindService(new Intent("com.app.coocall.service.SipService").setPackage(app.getPackageName()),
				new ServiceConnection() {
					public void onServiceConnected(ComponentName name, IBinder binder) {
						bound[0] = binder;
					}

					public void onServiceDisconnected(ComponentName name) {
					}
				}, Context.BIND_AUTO_CREATE);
		// The connection callback is delivered on the main looper, so the slot is filled only once
		// the looper is idled.
		shadowOf(getMainLooper()).idle();
		return SipServiceBinder.asInterface(bound[0]);
	}

	@Test
	public void placedCallIsShownAnsweredAndLoggedAfterHangUp() throws Exception {
		TestHost.start("101", "secret101");
		ISipService sipService = bind();
		// Registration completes 0.2 s in, well inside this second.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(app.getString(R.string.acct_registered), AccountUtils.getAccountStatus(app, 1).statusText);

		sipService.makeCall("102", 1, null);
		// Placing the call asks for the in-call screen at once, before any looper time passes.
		Intent inCall = shadowOf(app).getNextStartedActivity();
		assertEquals("com.app.coocall.phone.action.INCALL", inCall.getAction());
		// The dialled number becomes a SIP URI on the account's host, 127.0.0.1.
		assertEquals("sip:102@127.0.0.1", ((SipCallSession) inCall.getParcelableExtra("call_info")).getRemoteContact());

		// Ringing starts 0.2 s after dialling and the answer 2 s later, so after 5 s the call is
		// confirmed.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		SipCallSession call = sipService.getCalls()[0];
		assertEquals(SipCallSession.CONFIRMED, call.getCallState());

		sipService.hangUp(call.getCallId(), 0);
		shadowOf(getMainLooper()).idle();
		// The hung-up call stays in the list, now in the DISCONNECTED state.
		assertEquals(SipCallSession.DISCONNECTED, sipService.getCalls()[0].getCallState());
		// 5 s minus 2.2 s is 2.8 s, logged as "2", so the duration is kept in whole seconds
		// rounded down.
		ArrayList<String> logged = new CallLogDao(app).getCallLogs("102").get(0);
		assertEquals("2", logged.get(3)); // answered 2.2 s after dialling, hung up at 5 s
		assertEquals("" + CallLogDao.OUTGOING, logged.get(4));
	}

	@Test
	public void wrongPasswordIsReportedAsTheRegistrarRefusedIt() {
		TestHost.start("101", "wrong");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The registrar's refusal reaches the account status as its reason text, Forbidden.
		assertEquals("Forbidden", AccountUtils.getAccountStatus(app, 1).statusText);
	}
}
