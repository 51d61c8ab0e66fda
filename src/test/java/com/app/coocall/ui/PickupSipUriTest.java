/*
 * Robolectric test of the SIP URI picker: it starts the screen with a call_id extra, types a URI
 * into its field and presses OK, then reads the result the screen hands back from its shadow.
 */
package com.app.coocall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.coocall.R;
import com.app.coocall.widgets.EditSipUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickupSipUriTest {
	@Test
	public void typedUriIsReturnedWithTheCallersExtras() {
		// call_id goes in as an int, so getIntExtra at the end reads 3 only if the result carries
		// it back with the same type.
		PickupSipUri pick = Robolectric.buildActivity(PickupSipUri.class,
				new Intent().putExtra("call_id", 3)).setup().get();
		((EditSipUri) pick.findViewById(R.id.sip_uri)).getTextField().setText("sip:102@127.0.0.1");
		// Pressing OK both sets the result and finishes the activity, so isFinishing and the
		// result code can be read at once.
		pick.findViewById(R.id.ok).performClick();

		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("sip:102@127.0.0.1", result.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
		assertEquals(-1L, result.getLongExtra("id", 0)); // no registered account to call it from
		assertEquals(3, result.getIntExtra("call_id", 0));
	}
}
