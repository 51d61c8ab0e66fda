/*
 * Walks one BLF slot through adding, editing and deleting a watched number, doing the activity
 * plumbing by hand: the slot starts BLFContacts, whose dialog is filled and confirmed, and its
 * result is passed back to BLF. Presence reported by the SIP service sets the slot's background,
 * and the number is kept in the BLFUSERSPREF preferences.
 */
package com.app.coocall.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.ui.contacts.BLFContacts;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The busy lamp field of user 101, registered at the PBX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BLFTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the resource id the slot's background was created from, so states are compared by
	 * drawable id.
	 */
	private static int background(Button slot) {
		return shadowOf(slot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void buddyIsAddedShownByPresenceAndDeleted() {
		// AsyncTasks then run at once on the calling thread, so their results are visible without
		// waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The service interface is put straight into SipHome's static field in place of a bound
		// connection.
		SipHome.sipService = SipServiceBinder.asInterface(TestHost.start("101", "secret101").onBind(null));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		BLF blf = Robolectric.buildActivity(BLF.class).setup().get();
		// This second slot is stored under the key BLF1, as the later checks show.
		Button slot = blf.findViewById(R.id.blf_dial_2);

		slot.performClick();
		Intent request = shadowOf(blf).getNextStartedActivity();
		BLFContacts picker = Robolectric.buildActivity(BLFContacts.class, request).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_blf_number)).setText("102");
		dialog.findViewById(R.id.btn_contacts_select_incall).performClick();
		// Robolectric passes no result between activities by itself, so the picker's result code
		// and intent are handed to BLF here.
		shadowOf(blf).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("102", slot.getText().toString());
		assertEquals("102", app.getSharedPreferences("BLFUSERSPREF", Context.MODE_PRIVATE).getString("BLF1", null));

		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the SIP service reports 102 as ready
		// Once 102 is reported ready, the slot shows the blf_g drawable.
		assertEquals(R.drawable.blf_g, background(slot));

		slot.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Edit
		request = shadowOf(blf).getNextStartedActivity();
		picker = Robolectric.buildActivity(BLFContacts.class, request).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_blf_number)).setText("103");
		dialog.findViewById(R.id.btn_contacts_select_incall).performClick();
		shadowOf(blf).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("103", slot.getText().toString());
		// Earlier broadcasts are cleared so only those after the change to 103 are checked.
		shadowOf(app).clearBroadcastIntents();
		pjsua.ring("102"); // 102's presence changes, which only a subscription to 102 reports
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		// No broadcast may name 102 as BLFUser, so the edit must have ended the subscription to
		// 102.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			assertNotEquals("sip:102@127.0.0.1", sent.getStringExtra("BLFUser"));
		}

		slot.performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Delete
		// Deleting empties the slot text, resets the background and removes the key instead of
		// storing an empty string.
		assertEquals("", slot.getText().toString());
		assertEquals(R.drawable.blf_normal, background(slot));
		assertNull(app.getSharedPreferences("BLFUSERSPREF", Context.MODE_PRIVATE).getString("BLF1", null));
	}
}
