/*
 * Exercises DBProvider through the content resolver: an account row is inserted, read back,
 * updated and found by the active filter, and account status rows are written, merged by id and
 * announced to observers.
 */
package com.app.coocall.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.app.coocall.api.SipProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	@Test
	public void accountIsStoredUpdatedAndFoundAsActive() {
		// Before any insert, looking up row 1 yields a profile whose id is -1 rather than null.
		assertEquals(-1, SipProfile.getProfileFromDbId(context, 1, DBProvider.ACCOUNT_PROJECTION).id);

		SipProfile profile = new SipProfile();
		profile.username = "201";
		profile.regUri = "sip:pbx.test:5060";
		profile.proxies = new String[] { "sip:pbx.test" };
		resolver.insert(SipProfile.ACCOUNT_URI, profile.getDbContentValues());

		// The first inserted row gets id 1, and its domain is expected to be the host of regUri,
		// pbx.test from sip:pbx.test:5060, though only username, regUri and proxies were set.
		profile = SipProfile.getProfileFromDbId(context, 1, DBProvider.ACCOUNT_FULL_PROJECTION);
		assertEquals(1, profile.id);
		assertEquals("pbx.test", profile.domain);
		profile.password = "secret";
		// Setting proxies to null and updating must clear the stored value, as the read that
		// follows checks.
		profile.proxies = null;
		resolver.update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, profile.id),
				profile.getDbContentValues(), null, null);

		profile = SipProfile.getProfileFromDbId(context, 1, DBProvider.ACCOUNT_PROJECTION);
		assertEquals("201", profile.username);
		assertEquals("secret", profile.password);
		assertEquals(null, profile.proxies);
		// RegistrationState lists the active accounts with its own columns
		Cursor c = resolver.query(SipProfile.ACCOUNT_URI, new String[] { "id", "acc_id", "reg_uri",
				"proxy", "transport", "display_name", "wizard" }, "active=?", new String[] { "1" }, null);
		// The row counts as active although the test never set that column.
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void statusWritesAreStoredAndTellTheObservers() {
		final ArrayList<Uri> changes = new ArrayList<Uri>();
		// With notifyForDescendants true, changes to a row URI under the status URI are reported
		// too; the counts are checked right after each write without running a looper.
		resolver.registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true, new ContentObserver(null) {
			@Override
			public void onChange(boolean selfChange, Uri uri) {
				changes.add(uri);
			}
		});
		ContentValues status = new ContentValues();
		status.put("id", 1);
		status.put("status_code", 0);
		status.put("status_text", "Registering");
		resolver.insert(SipProfile.ACCOUNT_STATUS_URI, status);
		status.put("status_code", 403);
		status.put("status_text", "Forbidden");
		// A second insert for the same id also notifies, yet the final query finds a single row
		// for id 1.
		resolver.insert(SipProfile.ACCOUNT_STATUS_URI, status);
		assertEquals(2, changes.size());

		Uri row = ContentUris.withAppendedId(SipProfile.ACCOUNT_STATUS_URI, 1);
		status = new ContentValues();
		status.put("status_code", 200);
		status.put("status_text", "OK");
		// Updating through the row URI reports one changed row, and that row URI is the one
		// announced.
		assertEquals(1, resolver.update(row, status, null, null));
		assertEquals(3, changes.size());
		assertEquals(row, changes.get(2));

		Cursor c = resolver.query(SipProfile.ACCOUNT_STATUS_URI, null, null, null, null);
		assertTrue(c.moveToFirst());
		// After two inserts and an update for id 1 the table holds one row with the last values,
		// 200 OK.
		assertEquals(1, c.getCount());
		assertEquals(200, c.getInt(c.getColumnIndex("status_code")));
		assertEquals("OK", c.getString(c.getColumnIndex("status_text")));
		c.close();
	}
}
