/*
 * Checks that CallLogDao lists stored calls newest first, filters them by number, and deletes them
 * by number and all at once.
 */
package com.app.coocall.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CallLogDaoTest {

	@Test
	public void listsTheInsertedCallsAndDropsTheDeletedOnes() {
		CallLogDao calls = new CallLogDao(RuntimeEnvironment.getApplication());
		calls.open();
		calls.insertCall("201", "Ann", 1000L, 65, CallLogDao.OUTGOING);
		calls.insertCall("202", null, 3000L, 0, CallLogDao.MISSED);
		calls.insertCall("201", "Ann", 2000L, 5, CallLogDao.INCOMING);

		ArrayList<ArrayList<String>> all = calls.getCallLogs(null);
		assertEquals(3, all.size());
		// The call at time 3000 is the newest, so it comes first of all three.
		assertEquals("202", all.get(0).get(1));
		ArrayList<ArrayList<String>> ann = calls.getCallLogs("201");
		assertEquals(2, ann.size());
		// Of 201's two calls the one at 2000 is first; its row holds time, duration, type
		// (INCOMING as "1") and name at indexes 2 to 5, all as strings.
		assertEquals("2000", ann.get(0).get(2));
		assertEquals("5", ann.get(0).get(3));
		assertEquals("1", ann.get(0).get(4));
		assertEquals("Ann", ann.get(0).get(5));

		// Removes both 201 rows, leaving only 202.
		calls.deleteCall("201");
		assertEquals(1, calls.getCallLogs(null).size());
		calls.deleteAllCalls();
		assertEquals(0, calls.getCallLogs(null).size());
		calls.close();
	}
}
