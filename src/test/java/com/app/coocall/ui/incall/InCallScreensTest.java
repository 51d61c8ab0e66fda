/*
 * Exercises the in-call screens against a SIP service that TestHost starts for user 101. Calls are
 * placed through the service or, when incoming, through pjsua.ring. Each test takes the INCALL
 * intent the service started, builds InCallActivity from it, clicks the card's buttons, and checks
 * the call state reported by the service and by pjsua. Some effects happen on background threads,
 * so idleUntil alternates short sleeps with looper time until a condition holds. The first byte of
 * abc.txt in app storage acts as a flag that is non-zero during a call and zero after it.
 */
package com.app.coocall.ui.incall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.api.ISipService;
import com.app.coocall.api.MediaState;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.ui.SipHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InCallScreensTest {
	private Application app;
	/**
	 * The binder of the service started in setUp, used to place calls and read their state.
	 */
	private ISipService sip;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		sip = SipServiceBinder.asInterface(TestHost.start("101", "secret101").onBind(null));
		// One second of looper time lets the account register before a call is made.
		idle(1000);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper while background threads (quit timer, monitor, resume) do their work. */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// Stops at the first true result or after 100 rounds, which is about 5 s of real sleep and
		// 10 s of looper time. It never fails by itself, so the caller asserts afterwards.
		for (int i = 0; i < 100 && !done.call(); i++) {
			// Real sleep gives background threads time to run, which looper time alone does not.
			Thread.sleep(50);
			idle(100);
		}
	}

	/** The in-call screen the service started for its newest call. */
	private InCallActivity screenForNewCall() {
		// Takes the next intent from the queue of started activities, so no other start may come
		// in between.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.app.coocall.phone.action.INCALL", intent.getAction());
		InCallActivity screen = Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
		// Three seconds of looper time let the call settle and the card show its state.
		idle(3000);
		return screen;
	}

	private static String text(View card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	private int callFlag() throws Exception {
		FileInputStream in = app.openFileInput("abc.txt");
		// Only the first byte is read; read returns -1 for an empty file.
		int flag = in.read();
		in.close();
		return flag;
	}

	@Test
	public void outgoingCallIsShownHeldResumedMutedAndHungUp() throws Exception {
		sip.makeCall("102", 1, null);
		idle(500);
		InCallActivity screen = screenForNewCall();
		InCallCard card = screen.mainCard;
		assertEquals("102", text(card, R.id.contact_name_display_name));
		assertEquals(app.getString(R.string.in_call), text(card, R.id.callstatuscode));
		// The screen marks a call in progress with a non-zero first byte in abc.txt.
		assertNotEquals(0, callFlag());

		card.findViewById(R.id.hold).performClick();
		idle(500);
		assertTrue(sip.getCalls()[0].isLocalHeld());
		assertEquals(View.VISIBLE, screen.heldCallsView.getVisibility());
		// The held call leaves the active list and appears in the held view, while its card stays.
		assertEquals(0, screen.callAdapter.getCount()); // listed as held only
		assertEquals(1, screen.cardAdapter.getCount());
		card.findViewById(R.id.hold).performClick();
		idle(500);
		assertFalse(sip.getCalls()[0].isLocalHeld());
		// each card listens to the mobile signal once, however often it was updated
		Iterable<PhoneStateListener> listeners = ReflectionHelpers.callInstanceMethod(
				shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)), "getListenersForFlags",
				ClassParameter.from(int.class, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS));
		// Each listener's card is collected, and a set of the same size proves no card is
		// registered twice. The cast ends the test if some other kind of listener asked for signal
		// strengths.
		List<InCallCard> cards = new ArrayList<>();
		listeners.forEach(listener -> cards.add(((SignalStrengthListener) listener).card));
		assertFalse(cards.isEmpty());
		assertEquals(new HashSet<>(cards).size(), cards.size());

		card.findViewById(R.id.mute_nn).performClick();
		idle(100);
		// Muting sets the MICROPHONE_MUTE bit in the service's media state.
		assertTrue((sip.getCurrentMediaState().mediaStatus & MediaState.MICROPHONE_MUTE) != 0);

		card.findViewById(R.id.endButton).performClick();
		idle(500);
		assertEquals(SipCallSession.DISCONNECTED, sip.getCalls()[0].getCallState());
		// The flag byte drops back to 0 once the call is disconnected.
		assertEquals(0, callFlag());
		// The screen finishes on a background timer, so plain idling is not enough.
		idleUntil(screen::isFinishing);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void incomingCallIsAnswered() throws Exception {
		// Returns the id of an incoming call from 103, which the service turns into an in-call
		// screen.
		int callId = pjsua.ring("103");
		idle(100);
		InCallActivity screen = screenForNewCall();
		Button answer = (Button) screen.mainCard.findViewById(R.id.answerButton);
		assertEquals(View.VISIBLE, answer.getVisibility());
		answer.performClick();
		idle(1000);
		// Reads the state straight from pjsua, to show the answer reached the SIP layer and not
		// only the screen.
		assertEquals(SipCallSession.CONFIRMED, pjsua.call_get_info(callId).state);
		assertEquals(app.getString(R.string.in_call), text(screen.mainCard, R.id.callstatuscode));
	}

	@Test
	public void dtmfDigitReachesTheFarEnd() throws Exception {
		sip.makeCall("102", 1, null);
		idle(500);
		InCallActivity screen = screenForNewCall();
		// The card's keypad button opens a dialog of key buttons.
		screen.mainCard.findViewById(R.id.dialpadButton2).performClick();
		idle(100);
		AlertDialog keypad = (AlertDialog) ShadowDialog.getLatestDialog();
		// clickKey returns false when no button is labelled 5, which fails the assertion.
		assertTrue(clickKey((ViewGroup) keypad.getWindow().getDecorView(), "5"));
		// pjsua records the DTMF digits sent on each call.
		assertEquals("5", pjsua.call_get_info(sip.getCalls()[0].getCallId()).dtmf.toString());
	}

	/**
	 * Searches the view tree depth first for a Button whose text equals key, and returns
	 * performClick's result for the first one found. That result is false when the button has no
	 * click listener.
	 */
	private static boolean clickKey(ViewGroup group, String key) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && key.equals(((Button) child).getText().toString())) {
				return child.performClick();
			}
			// A false from a subgroup lets the search go on to the next sibling.
			if (child instanceof ViewGroup && clickKey((ViewGroup) child, key)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void twoCallsAreJoinedThenHeldAndResumedInTheConference() throws Exception {
		sip.makeCall("102", 1, null);
		idle(500);
		InCallActivity screen = screenForNewCall();
		// A second call while the first is active puts the first one on hold.
		sip.makeCall("103", 1, null);
		idle(3000);
		SipCallSession[] calls = sip.getCalls();
		assertTrue("the first call went on hold", calls[0].isLocalHeld() && calls[1].isActive());

		screen.mainCard.findViewById(R.id.twocallsjoin).performClick();
		Intent join = shadowOf(app).getNextStartedActivity();
		// The join starts other activities too; intents before the conference one are discarded.
		while (!"com.app.coocall.phone.action.INCALLCONFERENCE".equals(join.getAction())) {
			join = shadowOf(app).getNextStartedActivity();
		}
		// The conference screen is given the service through SipHome's static field, which nothing
		// earlier in this test set.
		SipHome.sipService = sip;
		Activity conference = Robolectric.buildActivity(InCallConference.class, join).setup().get();
		idle(500); // the held call's re-invite completes after the screen opened
		assertTrue(sip.getCalls()[0].isActive() && sip.getCalls()[1].isActive());
		assertTrue(((TextView) conference.findViewById(R.id.conf_calls)).getText().toString().contains("103"));
		conference.findViewById(R.id.conf_hold_one).performClick(); // both calls are offered
		// Each call in the conference is one item of the pick list.
		assertEquals(2, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

		conference.findViewById(R.id.conf_hold).performClick();
		idle(500);
		assertTrue(sip.getCalls()[0].isLocalHeld() && sip.getCalls()[1].isLocalHeld());
		conference.findViewById(R.id.conf_hold).performClick();
		// Resuming sends re-invites that complete off the looper, so the test waits until neither
		// call is held.
		idleUntil(() -> !sip.getCalls()[0].isLocalHeld() && !sip.getCalls()[1].isLocalHeld());
		assertTrue(sip.getCalls()[0].isActive() && sip.getCalls()[1].isActive());

		sip.makeCall("sip:127.0.0.1", 1, null); // a party with no user part
		idle(3000);
		conference.findViewById(R.id.conf_hold_one).performClick();
		AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
		List<Object> names = new ArrayList<>();
		for (int i = 0; i < pick.getListView().getCount(); i++) {
			names.add(pick.getListView().getItemAtPosition(i));
		}
		assertTrue(names.toString(), names.contains("127.0.0.1"));
	}

	@Test
	public void levelBarsFollowTheCallAndCloseAfterIt() throws Exception {
		sip.makeCall("102", 1, null);
		idle(500);
		InCallActivity screen = screenForNewCall();
		ActivityController<InCallMediaControl> controller = Robolectric.buildActivity(InCallMediaControl.class).setup();
		InCallMediaControl levels = controller.get();
		// Waits for a first level and then for a different one, which shows the bar keeps updating
		// rather than being set once.
		idleUntil(() -> levels.rxLevelBar.getProgress() > 0);
		int rx = levels.rxLevelBar.getProgress();
		idleUntil(() -> levels.rxLevelBar.getProgress() != rx);
		assertNotEquals(rx, levels.rxLevelBar.getProgress());

		screen.mainCard.findViewById(R.id.endButton).performClick();
		idle(500);
		// Ending the call finishes the level screen as well.
		assertTrue(levels.isFinishing());
		// Tears the level screen down before the next test runs.
		controller.destroy();
	}
}
