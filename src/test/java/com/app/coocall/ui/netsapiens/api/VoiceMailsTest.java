/*
 * Robolectric tests drive the voicemail list screen and the voicemail player against a local host
 * started with TestHost.start, checking what each screen shows, which intents it starts and what
 * it stores. Each test begins from the static state reset in setUp: the shared voicemail list, the
 * reload flag, the API's list, and the cached access token with its time. The voiceMails helper
 * binds the SIP service, writes the registration and login preferences, and only then builds the
 * list screen, so it must run before any click. Background tasks run at once on the calling
 * thread, but their main-thread results appear only after idle advances the main looper, which is
 * why most clicks are followed by idle. Other tests call the list parser and the subscriber,
 * device and call APIs directly, and the api helper reads back state at the PBX's API.
 */
package com.app.coocall.ui.netsapiens.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.config.AppConstants;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VoiceMailsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests write the registration status, the login and the API user here before building a
	 * screen.
	 */
	private final AppPreferences prefs = new AppPreferences(app);

	@Before
	public void setUp() {
		// the tasks' requests to the PBX stand-in run as they are started; their results on idle()
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These statics are shared by the screens and the API classes and keep their values across
		// tests, so each test clears them. tokenTime holds milliseconds as a string, as the
		// one-hour check in the first test shows, so "0" lies far in the past.
		VoiceMails.voiceMails = null;
		VoiceMails.needsReload = false;
		VoiceMailApi.voiceMailList.clear();
		ApiConfig.accessToken = null;
		ApiConfig.tokenTime = "0";
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs every task due by then. idle(0)
	 * runs only what is already due, such as a finished task's result.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The user's account with the SIP service as SipHome binds it, and what the login and registration store. */
	private VoiceMails voiceMails(String user, String password) {
		// The service binder the host returns becomes SipHome's static service. The second of
		// looper time lets work posted during the start run before the preferences and the screen
		// are set up.
		SipHome.sipService = SipServiceBinder.asInterface(TestHost.start(user, password).onBind(null));
		idle(1000);
		prefs.putString("reg_status", app.getString(R.string.acct_registered));
		prefs.putString("Token_un", user);
		prefs.putString("Token_pw", password);
		// setup() takes the activity through create, start and resume; the idle(0) that follows
		// delivers the list load's result before the screen is returned.
		VoiceMails screen = Robolectric.buildActivity(VoiceMails.class).setup().get();
		idle(0);
		return screen;
	}

	/**
	 * Passing null as the recycled view makes the adapter build a fresh row, so the checked text
	 * is exactly what getView binds for that position.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listOpensAMessageRefreshesLoadsMoreWithTheTokenAndResets() {
		VoiceMails screen = voiceMails("101", "secret101");
		ListView list = screen.getListView();
		assertEquals(3, list.getAdapter().getCount()); // newest first
		assertEquals("Carol", text(row(list, 0), R.id.screen_tab_sms_item_textView_remote));
		assertEquals("00:00:09  ", text(row(list, 0), R.id.screen_tab_sms_item_textView_date));
		assertEquals("Dave", text(row(list, 2), R.id.screen_tab_sms_item_textView_remote));

		// Clicking the newest row starts the player. The extras carry the host, the user, the MD5
		// of the password rather than the password, the file name, the folder and the caller's
		// number.
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(AudioPlayer_Voicemail.class.getName(), open.getComponent().getClassName());
		assertEquals("127.0.0.1", open.getStringExtra("voicemail_ip"));
		assertEquals("101", open.getStringExtra("voicemail_username"));
		assertEquals(VoiceMails.md5("secret101"), open.getStringExtra("voicemail_password"));
		assertEquals("msg0001", open.getStringExtra("voicemail_filename"));
		assertEquals("Inbox", open.getStringExtra("voice_type"));
		assertEquals("103", open.getStringExtra("voice_callnumber"));

		// The old adapter is kept so the test can show that refresh installs a new one rather than
		// refilling the old one.
		ListAdapter shown = list.getAdapter();
		screen.refreshButton.performClick();
		idle(0);
		assertNotEquals(shown, list.getAdapter());
		assertEquals(3, list.getAdapter().getCount());

		// "load more" reads the inbox from the PBX's API, with the user the dial tab's check stores; the
		// stand-in's users have less than a page, so the first page is asked for again
		prefs.putString("API_un", "101");
		screen.offset = -10;
		screen.loadMoreButton.performClick();
		idle(0);
		// The loaded rows are appended after the three already listed. Index 3 is the first
		// appended entry: the same message as row 0, msg0001 from 103.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("103", ((VoiceMailItem) VoiceMails.voiceMails.get(3)).getCallNumber());
		assertEquals("msg0001", ((VoiceMailItem) VoiceMails.voiceMails.get(3)).getFileName());
		assertEquals(View.GONE, screen.loadMoreButton.getVisibility());
		// The token is kept to show that a second load within the hour reuses it.
		String token = ApiConfig.accessToken;
		assertNotNull(token);

		screen.loadMoreButton.performClick(); // the next page: none, and the token is kept
		idle(0);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(token, ApiConfig.accessToken);
		// 3,601,000 ms is one hour and one second, so the stored token time is now past the hour.
		ApiConfig.tokenTime = "" + (System.currentTimeMillis() - 3601000L);
		screen.loadMoreButton.performClick(); // an hour on, a new token
		idle(0);
		assertNotEquals(token, ApiConfig.accessToken);

		// RoboMenu lets the test build the options menu and select an item without any real menu
		// UI.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreateOptionsMenu(menu);
		screen.onOptionsItemSelected(menu.findItem(0)); // Reset
		idle(0);
		assertEquals(0, screen.offset);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, screen.loadMoreButton.getVisibility());
	}

	@Test
	public void playerStreamsMarksReadSavesCallsBackAndDeletes() throws Exception {
		VoiceMails screen = voiceMails("102", "secret102"); // one message, from 101
		ListView list = screen.getListView();
		list.performItemClick(row(list, 0), 0, 0);
		// This is the URL the player streams for the message. The test fetches it itself to learn
		// the audio's length and registers that length for exactly this source, since the shadow
		// player only knows durations registered this way.
		String url = "http://127.0.0.1:4242/cgi-bin/CoocallSrvCgi?action=voicemail_download&context=default&type=Inbox"
				+ "&username=102&password_md5=" + VoiceMails.md5("secret102") + "&voicemail_file_name_audio=msg0000.wav";
		HttpURLConnection audio = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, audio.getResponseCode());
		// An 8 kHz, 16-bit mono WAV holds 16,000 bytes per second, which is 16 bytes per
		// millisecond after the 44-byte header. For example, 16,044 bytes gives (16,044 − 44) / 16
		// = 1,000 ms.
		int ms = (audio.getInputStream().readAllBytes().length - 44) / 16; // 8 kHz, 16 bit
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
		Intent open = shadowOf(screen).getNextStartedActivity();
		AudioPlayer_Voicemail player = Robolectric.buildActivity(AudioPlayer_Voicemail.class, open).setup().get();
		// The header shows the caller's name, not the number 101.
		assertEquals("Alice", text(player.getWindow().getDecorView(), R.id.voicemail_num));

		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		idle(500);
		int progress = player.progressBar.getProgress(); // in percent
		// With totalDuration shown as 0:01, ms lies between 1,000 and 1,999. A progress of 40 to
		// 50 percent after 500 ms narrows it to about 1,000 to 1,250 ms.
		assertTrue(progress >= 40 && progress <= 50);
		assertEquals("0:01", player.totalDurationLabel.getText().toString());
		assertEquals("Old", player.voiceType); // marked as read at the PBX
		assertTrue(VoiceMails.needsReload);

		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		// Forward lands on the end, where the position equals the full duration, and backward
		// returns to 0.
		player.findViewById(R.id.btnForward).performClick();
		idle(0);
		assertEquals(ms, player.mediaPlayer.getCurrentPosition());
		player.findViewById(R.id.btnBackward).performClick();
		idle(0);
		assertEquals(0, player.mediaPlayer.getCurrentPosition());
		// Once the message is marked read, its URL names the Old folder, so that source needs its
		// own media info before it can be played again.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url.replace("Inbox", "Old")), new ShadowMediaPlayer.MediaInfo(ms, 0));
		player.repeatButton.performClick();
		player.playButton.performClick();
		idle(ms + 100); // the end, with repeat on: the message, read now, plays again
		assertTrue(player.mediaPlayer.isPlaying());
		player.repeatButton.performClick();
		// The first press pauses the playing message. After shuffle is switched on, the second
		// press starts it again.
		player.playButton.performClick();
		player.shuffleButton.performClick();
		player.playButton.performClick();
		idle(ms + 100); // the end, with shuffle on and only this message: playing stops at the start
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(0, player.mediaPlayer.getCurrentPosition());

		File saved = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/Voicemails/msg0000.wav");
		saved.delete();
		player.saveButton.performClick();
		idle(0);
		// ms * 16 + 44 reverses the earlier division. The saved file equals the streamed WAV only
		// because its data length is a multiple of 16.
		assertEquals(ms * 16 + 44, saved.length());

		// The callback button disables itself after one press. The newest call in the service is
		// the one it placed to 101 at the host, and it is hung up so it cannot affect later steps.
		player.callbackButton.performClick();
		assertFalse(player.callbackButton.isEnabled());
		SipCallSession[] calls = SipHome.sipService.getCalls();
		assertTrue(calls[calls.length - 1].getRemoteContact().contains("sip:101@127.0.0.1:5060"));
		SipHome.sipService.hangUp(calls[calls.length - 1].getCallId(), 0);

		// Confirming the deletion makes the player finish and start the list again. The list,
		// rebuilt from that intent, is empty.
		player.deleteButton.performClick(); // delete, after a confirmation
		TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
		assertEquals(app.getString(R.string.voicemailpermenentlydeleteareyousurewnattodelete), question.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
		idle(0);
		assertTrue(player.isFinishing());
		Intent back = shadowOf(player).getNextStartedActivity();
		assertEquals(VoiceMails.class.getName(), back.getComponent().getClassName());
		VoiceMails reloaded = Robolectric.buildActivity(VoiceMails.class, back).setup().get();
		idle(0);
		assertEquals(View.VISIBLE, reloaded.emptyView.getVisibility());
		assertEquals(0, VoiceMails.voiceMails.size());

		// a player still open on the message, now gone: the PBX refuses the delete, and it plays on
		player = Robolectric.buildActivity(AudioPlayer_Voicemail.class, open).setup().get();
		player.playButton.performClick();
		player.deleteButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_ok).performClick();
		idle(0);
		assertFalse(player.isFinishing());
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		MediaPlayer played = player.mediaPlayer;
		// Leaving the player releases its MediaPlayer, which the shadow reports as END.
		player.onBackPressed();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
	}

	@Test
	public void emptyListAndNoNetworkGiveTheirMessages() {
		VoiceMails screen = voiceMails("103", "secret103"); // no voicemail
		assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
		assertEquals(app.getString(R.string.novoicemails), screen.emptyView.getText().toString());
		screen.loadMoreButton.performClick();
		idle(0);
		assertEquals("No Voicemails", ShadowToast.getTextOfLatestToast());

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, refresh shows its toast at once, without idle, so the check runs
		// before any task starts.
		shadowOf(network).setActiveNetworkInfo(null);
		screen.refreshButton.performClick();
		assertEquals("Please make sure your Network Connection is ON", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordShowsNoVoicemails() {
		VoiceMails screen = voiceMails("101", "wrong");
		assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
		assertEquals(View.GONE, screen.getListView().getVisibility());
	}

	@Test
	public void listKeepsEachCallerAsSentAndGivesNoListForABrokenEntry() {
		// These are the fields all three entries share. Each entry adds its own callerid, and
		// audio_type where present.
		String keys = "\"origmailbox\":\"101\",\"context\":\"default\",\"macrocontext\":\"\",\"exten\":\"101\",\"rdnis\":\"101\","
				+ "\"priority\":\"1\",\"callerchan\":\"SIP/x\",\"origdate\":\"\",\"origtime\":\"1714641300\",\"duration\":\"5\","
				+ "\"type\":\"Inbox\",\"msg_name\":\"msg0009\"";
		String plain = "{" + keys + ",\"callerid\":\"5551234567\",\"audio_type\":\"wav\"}";
		// After the Java and JSON escapes, the callerid value reads "Eve" <1005>. The parser
		// splits it into the name, kept as origMailbox, and the number, kept as callNumber.
		String named = "{" + keys + ",\"callerid\":\"\\\"Eve\\\" <1005>\",\"audio_type\":\"wav\"}";
		String undated = "{" + keys.replace("1714641300", "") + ",\"callerid\":\"5551234567\",\"audio_type\":\"wav\"}";
		ArrayList list = new VoicemailListParser().parseVoicemails("{\"default\":[" + plain + "," + named + "," + undated + "]}");
		assertEquals(2, list.size()); // not the one without a time, which the list could not show
		assertEquals("5551234567", ((VoiceMailItem) list.get(0)).getOrigMailbox());
		assertEquals("Eve", ((VoiceMailItem) list.get(1)).getOrigMailbox());
		assertEquals("1005", ((VoiceMailItem) list.get(1)).getCallNumber());
		// an entry without its audio type: no list, as when the request fails, not the entries before it
		assertNull(new VoicemailListParser().parseVoicemails("{\"default\":[" + plain + ",{" + keys + ",\"callerid\":\"5551234567\"}]}"));
	}

	@Test
	public void aBrokenSaveLeavesNoFileSaysSoAndSavesAgain() throws Exception {
		VoiceMails screen = voiceMails("102", "secret102");
		ListView list = screen.getListView();
		list.performItemClick(row(list, 0), 0, 0);
		AudioPlayer_Voicemail player = Robolectric.buildActivity(AudioPlayer_Voicemail.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		File saved = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/Voicemails/msg0000.wav");
		saved.delete();
		// Port 0 asks for any free port on the loopback address, with a backlog of 5.
		try (ServerSocket dropping = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			new Thread(() -> { // the network drops after the first kilobyte of the audio
				while (true) {
					try (Socket s = dropping.accept()) {
						s.getInputStream().read(new byte[4096]);
						// The header promises chunked data, and 400 is hex for a 1,024-byte chunk.
						// After those bytes the socket closes with no chunk end or final
						// zero-length chunk, so the reader sees a cut-off body. The loop ends when
						// closing the server socket makes accept throw.
						s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
						s.getOutputStream().write(new byte[1024]);
					} catch (Exception closed) {
						return;
					}
				}
			}).start();
			// The directory is created here because the task writes its file into it.
			saved.getParentFile().mkdirs();
			// The executor override runs the download on this thread, so it has finished before
			// idle(0) delivers its result to the player.
			new DownloadVoicemailTask(player, saved.getParentFile(), "msg0000").execute("http://127.0.0.1:" + dropping.getLocalPort() + "/");
			idle(0);
		}
		assertFalse(saved.exists());
		assertEquals("Download failed", ShadowToast.getTextOfLatestToast());

		// This save goes to the host's real download, which returns the whole file.
		player.saveButton.performClick(); // saved now, not refused as already there
		idle(0);
		assertTrue(saved.length() > 1024);
	}

	/** A form POSTed to the PBX's API with the app's token: the HTTP status. */
	private static int api(String form) throws Exception {
		// The form is POSTed to the default API target with the cached token. Only the status is
		// read.
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.apiTargetDefault).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Authorization", "Bearer " + ApiConfig.accessToken);
		// The body stream is closed before the status is read, so the request is complete when
		// getResponseCode sends it.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		return connection.getResponseCode();
	}

	@Test
	public void subscriberDeviceAndCallHoldAtThePbxApi() throws Exception {
		TestHost.start("104", "secret104");
		new AppPreferences(app); // the API's addresses follow the login's host
		String client = AppConstants.oauthClientIdDefault, secret = AppConstants.oauthSecretDefault;
		// With the wrong password, the fetch reports failure.
		assertFalse(SubscriberApi.fetchSubscribers("104", "127.0.0.1", client, secret, "", "", "104", "wrong"));

		assertTrue(SubscriberApi.fetchSubscribers("104", "127.0.0.1", client, secret, "", "", "104", "secret104"));
		HashMap subscriber = (HashMap) SubscriberApi.subscribers.get(0);
		assertEquals("104@127.0.0.1", subscriber.get("subscriberloginView"));
		assertEquals("UTC", subscriber.get("timezoneView"));
		assertEquals("104", subscriber.get("userView"));

		assertTrue(DeviceApi.fetchDevices("104", "127.0.0.1", client, secret, "", "", "104", "secret104"));
		// The user has no devices until createDevice and registerDevice have run.
		assertEquals(0, DeviceApi.deviceEntries.size());
		DeviceApi.createDevice("104", "127.0.0.1", client, secret, "", "", "104", "secret104");
		DeviceApi.registerDevice("104", "127.0.0.1", client, secret, "", "", "104", "secret104");
		assertTrue(DeviceApi.fetchDevices("104", "127.0.0.1", client, secret, "", "", "104", "secret104"));
		assertEquals("104m@127.0.0.1", ((HashMap) DeviceApi.deviceEntries.get(0)).get("nameView"));

		// the in-call screen's hold record: (user, domain, SIP call id, action, API, client, secret, token URL, user, password)
		CallApiClient.sendCallRequest("104", "127.0.0.1", "call-104", "hold_orig", AppConstants.apiTargetDefault, client,
				secret, AppConstants.tokenUrlDefault, "104", "secret104");
		// This direct POST only probes the call's state at the PBX. It shows that sendCallRequest,
		// whose result the test does not read, reached the PBX.
		assertEquals(409, api("object=call&action=hold_orig&callid=call-104")); // already held
		CallApiClient.sendCallRequest("104", "127.0.0.1", "call-104", "unhold", AppConstants.apiTargetDefault, client,
				secret, AppConstants.tokenUrlDefault, "104", "secret104");
		assertEquals(409, api("object=call&action=unhold&callid=call-104")); // no longer held
	}

	@Test
	public void aPasswordWithFormCharactersGetsTheApiToken() throws Exception {
		// In a form body, & would split the field and + would decode as a space unless encoded.
		// Getting a token with this password shows both logins encode it.
		VoiceMails screen = voiceMails("108", "pass&word+108"); // no voicemail
		prefs.putString("API_un", "108");
		screen.loadMoreButton.performClick(); // the voicemail page's token
		idle(0);
		assertNotNull(ApiConfig.accessToken);

		ApiConfig.accessToken = null; // the in-call screen's hold record logs in itself
		ApiConfig.tokenTime = "0";
		CallApiClient.sendCallRequest("108", "127.0.0.1", "call-108", "hold_orig", AppConstants.apiTargetDefault,
				AppConstants.oauthClientIdDefault, AppConstants.oauthSecretDefault, AppConstants.tokenUrlDefault, "108", "pass&word+108");
		assertEquals(409, api("object=call&action=hold_orig&callid=call-108")); // already held
	}
}
