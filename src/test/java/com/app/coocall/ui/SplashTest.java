/*
 * Robolectric tests of the splash screen's routing: with no stored account it opens the login
 * screen, with a working account it opens SipHome and hides its progress dialog, and with account
 * 105 it offers a login again. TestHost.start prepares the account before each launch, and
 * nextStarted reads the activity the splash started.
 */
package com.app.coocall.ui;

import static com.app.coocall.TestHost.nextStarted;
import static com.app.coocall.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.coocall.TestHost;
import com.app.coocall.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private static Splash launch() {
		return Robolectric.buildActivity(Splash.class).setup().get();
	}

	@Test
	public void withoutAccountOpensLogin() throws Exception {
		TestHost.start(null, null);
		assertEquals(UserInfoActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
	}

	@Test
	public void readyAccountOpensSipHomeWithoutDialog() throws Exception {
		TestHost.start("101", "secret101");
		Splash splash = launch();
		assertEquals(SipHome.class.getName(), nextStarted(splash).getComponent().getClassName());
		settle(1000);
		// After settling, the test expects serverStatus 5, the progress dialog still the latest
		// alert but hidden, and nothing started after SipHome.
		assertEquals(5, Splash.serverStatus);
		assertSame(splash.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(splash.progressDialog.isShowing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void inactiveAccountOffersLoginAgain() throws Exception {
		TestHost.start("105", "secret105");
		Splash splash = launch();
		// Polls up to 80 times at 100 ms, about eight seconds, until the latest alert is no longer
		// the progress dialog.
		for (int t = 0; t < 80 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; t++) {
			settle(100);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Inactive IP Address \nAre you sure you want to login again ? ", shadowOf(dialog).getMessage());
		// Accepting the login-again prompt opens the login screen and stores Fail under
		// splash_status.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(UserInfoActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals("Fail", new AppPreferences(splash).getString("splash_status", ""));
	}
}
