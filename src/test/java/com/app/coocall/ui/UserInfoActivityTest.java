/*
 * Robolectric tests of the login screen. The login helper fills in the server address, user name
 * and password and presses submit; each test then reads what followed from the activity's shadow
 * and the stored account and preferences. They cover the alert for an empty field, a successful
 * login that saves the account and opens SipHome, the registration message on the dialer after a
 * wrong password or an unanswered server, and a language choice that restarts the screen in that
 * language.
 */
package com.app.coocall.ui;

import static com.app.coocall.TestHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.app.coocall.R;
import com.app.coocall.RealTabs;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipProfile;
import com.app.coocall.config.AppConstants;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.api.PhoneBookApi;
import com.app.coocall.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Manager.class})
public class UserInfoActivityTest {

	// Starts the host with no account so the screen begins empty; the activity is returned after
	// submit, and any dialog or started activity is read afterwards through Robolectric's shadows.
	private static UserInfoActivity login(String ip, String user, String password) {
		TestHost.start(null, null);
		UserInfoActivity login = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		((EditText) login.findViewById(R.id.brandpin)).setText(ip);
		((EditText) login.findViewById(R.id.screen_identity_editText_impi)).setText(user);
		((EditText) login.findViewById(R.id.screen_identity_editText_password)).setText(password);
		login.findViewById(R.id.screen_btnsubmit).performClick();
		return login;
	}

	@Test
	public void emptyFieldShowsAlertAndSavesNothing() {
		UserInfoActivity login = login("127.0.0.1", "", "secret101");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ALERT", shadowOf(alert).getTitle());
		assertEquals(" Please enter the Username", shadowOf(alert).getMessage());
		// The profile read back for id 1 has id -1, the sign that the alert stopped the login
		// before any account row was saved.
		assertEquals(-1, SipProfile.getProfileFromDbId(login, 1, DBProvider.ACCOUNT_FULL_PROJECTION).id);
	}

	@Test
	public void loginSavesAccountFetchesContactsAndOpensSipHome() throws Exception {
		AppConstants.sipPort = "5060"; // as provisioning sets them
		AppConstants.rtpPort = "4100";
		UserInfoActivity login;
		// The ports are static, so the finally puts them back to empty even if login throws, and
		// later tests do not see 5060 and 4100.
		try {
			login = login("127.0.0.1", "101", "secret101");
		} finally {
			AppConstants.sipPort = AppConstants.rtpPort = "";
		}
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(SipHome.class.getName(), home.getComponent().getClassName());
		assertTrue(login.isFinishing());
		SipProfile account = SipProfile.getProfileFromDbId(login, 1, DBProvider.ACCOUNT_FULL_PROJECTION);
		assertEquals("101", account.username);
		assertEquals("sip:127.0.0.1:5060", account.regUri);
		assertEquals(4100, account.rtpPort);
		// rtrp holds the RTP port as text, while ip keeps the address with port 9999, where the
		// phone book API answers.
		assertEquals("4100", new AppPreferences(login).getString("rtrp", ""));
		assertEquals("127.0.0.1:9999", new AppPreferences(login).getString("ip", ""));
		// The phone book download runs on another thread, so this waits up to 50 rounds of 100 ms,
		// about five seconds, before expecting six contacts.
		for (int t = 0; t < 50 && PhoneBookApi.contacts.size() == 0; t++) {
			Thread.sleep(100);
		}
		assertEquals(6, PhoneBookApi.contacts.size());
	}

	@Test
	public void wrongPasswordShowsWrongUserNameOnDialer() throws Exception {
		UserInfoActivity login = login("127.0.0.1", "101", "wrong");
		// Robolectric only records the started intent, so SipHome is built from it here and then
		// given a second to register.
		SipHome home = Robolectric.buildActivity(SipHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
		settle(1000);
		RegistrationState status = (RegistrationState) home.getCurrentActivity().findViewById(R.id.accountChooserButton);
		assertEquals(home.getString(R.string.acct_wrongusername), status.statusText.getText().toString());
	}

	@Test
	public void unansweredServerOnWifiOnlyDeviceShowsWrongUserNameOnDialer() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Only a wifi network exists, with the mobile entry null, and it is also the active
		// network.
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a wifi-only tablet
		shadowOf(network).setActiveNetworkInfo(wifi);
		UserInfoActivity login = login("127.0.0.2", "101", "secret101"); // no PBX there: the registration gets "Request Timeout"
		SipHome home = Robolectric.buildActivity(SipHome.class, shadowOf(login).getNextStartedActivity()).setup().get();
		settle(1000);
		RegistrationState status = (RegistrationState) home.getCurrentActivity().findViewById(R.id.accountChooserButton);
		// As with a wrong password, the timed-out registration is expected to show the
		// wrong-user-name text.
		assertEquals(home.getString(R.string.acct_wrongusername), status.statusText.getText().toString());
	}

	@Test
	public void chosenLanguageIsStoredAndScreenRestartsInIt() {
		TestHost.start(null, null);
		UserInfoActivity login = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The settings button offers a list of languages; item 1 is expected to store zh and
		// restart the screen.
		login.findViewById(R.id.con_add_settings).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("zh", new AppPreferences(login).getString("CurrentLanguage", ""));
		Intent restart = shadowOf(login).getNextStartedActivity();
		// Building the restarted screen from its intent checks that the stored language is applied
		// to the new activity's resources.
		UserInfoActivity restarted = Robolectric.buildActivity(UserInfoActivity.class, restart).setup().get();
		assertEquals("zh", restarted.getResources().getConfiguration().locale.getLanguage());
	}
}
