package com.app.coocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.app.coocall.api.SipProfile;
import com.app.coocall.service.SipService;
import com.app.coocall.utils.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import pbx.PbxServer;

/**
 * What the device and the PBX give the app, for Robolectric tests. Robolectric creates no service:
 * {@link #start} creates the real SipService and hands its binder to every bindService of the app's
 * intent (action com.app.coocall.service.SipService, the app's package), and {@link #deliverStarts}
 * hands the app's startService intents to it. The SIP stack stand-in's events run on the main
 * looper: let them happen with shadowOf(getMainLooper()).idleFor(...) (registration takes 0.2 s, a
 * call rings after 0.2 s and is answered 2 s later).
 */
public final class TestHost {
	private static ServiceController<SipService> service;

	/**
	 * Starts the PBX stand-in; for a user, stores the settings and account row 1 as the login screen
	 * does (ip 127.0.0.1:9999, registrar sip:127.0.0.1:5060; the PBX's users are in stubs/pbx/seed.txt,
	 * e.g. 101/secret101); then creates the SIP service, which registers the account.
	 */
	public static SipService start(String user, String password) {
		PbxServer.start();
		Application app = RuntimeEnvironment.getApplication();
		if (user != null) {
			new AppPreferences(app).putString("ip", "127.0.0.1:9999");
			SipProfile account = new SipProfile();
			account.displayName = "127.0.0.1";
			account.username = user;
			account.password = password;
			account.accId = "<sip:" + user + "@127.0.0.1>";
			account.regUri = "sip:127.0.0.1:5060";
			account.realm = "*";
			account.scheme = "Digest";
			account.regTimeout = 1800;
			account.regRetryInterval = 5;
			app.getContentResolver().insert(SipProfile.ACCOUNT_URI, account.getDbContentValues());
		}
		service = Robolectric.buildService(SipService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.app.coocall.service.SipService").setPackage(app.getPackageName()),
				new ComponentName(app, SipService.class), service.get().onBind(null));
		return service.get();
	}

	/** Hands the app's startService intents to the SIP service (it then registers a newly saved account). */
	public static void deliverStarts() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			service.withIntent(intent).startCommand(0, 0);
		}
	}

	/** Runs the main looper, the app's threads and its service starts for that long. */
	public static void settle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			TestHost.deliverStarts();
			Thread.sleep(100);
		}
	}

	/** The activity the given one asks for next, waiting 8 s at most. */
	public static Intent nextStarted(Activity activity) throws InterruptedException {
		for (int t = 0; t < 80; t++) {
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			settle(100);
		}
		return null;
	}
}
