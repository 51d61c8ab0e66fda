/*
 * Receives BLF status broadcasts and passes the status and a trimmed user id to
 * BLF.updateStatusStyle for each of the fifteen dial buttons held by the BLF instance given at
 * construction. Any exception inside that handling, such as a user string without an @, is caught
 * and logged.
 */
package com.app.coocall.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class BlfStatusReceiver extends BroadcastReceiver {
	final BLF blf;

	BlfStatusReceiver(BLF blf) {
		this.blf = blf;
	}

	@Override
	public void onReceive(Context ctxt, Intent intent) {

		// The action must be non-null, because the comparisons run outside the try block.
		final String action = intent.getAction();

		if (action.equals("com.app.coocall.APP_BLF_Status")) {

			try {
				Log.v("BLF Status is : ",
						""
								+ intent.getStringExtra("BLFStatus"));

				String status = intent.getStringExtra("BLFStatus");
				String user = intent.getStringExtra("BLFUser");
				// The user id is the text between the first colon and the first @. For
				// sip:1001@host, colon is 3 and at is 8, giving substring(4, 8) = 1001. With no
				// colon, -1 + 1 makes the substring start at 0.
				int at = user.indexOf("@");
				int colon = user.indexOf(":");
				user = user.substring((colon+1),at);

				blf.updateStatusStyle(blf.dialButton1, status, user);
				blf.updateStatusStyle(blf.dialButton2, status, user);
				blf.updateStatusStyle(blf.dialButton3, status, user);
				blf.updateStatusStyle(blf.dialButton4, status, user);
				blf.updateStatusStyle(blf.dialButton5, status, user);

				blf.updateStatusStyle(blf.dialButton6, status, user);
				blf.updateStatusStyle(blf.dialButton7, status, user);
				blf.updateStatusStyle(blf.dialButton8, status, user);
				blf.updateStatusStyle(blf.dialButton9, status, user);
				blf.updateStatusStyle(blf.dialButton10, status, user);

				blf.updateStatusStyle(blf.dialButton11, status, user);
				blf.updateStatusStyle(blf.dialButton12, status, user);
				blf.updateStatusStyle(blf.dialButton13, status, user);
				blf.updateStatusStyle(blf.dialButton14, status, user);
				blf.updateStatusStyle(blf.dialButton15, status, user);

			} catch (Exception e) {
				System.out.println("Application is Updated error");
				Log.v("BLF Status is ERROR: ",
						"" + e.getMessage());

			}

		} else if (action.equals("com.app.coocall.APP_VM_count_GONE")) {

		}
	}
}
