package com.app.coocall.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipProfile;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.db.ImDatabase;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.UserInfoActivity;
import com.app.coocall.ui.calllog.CallLogsActivity;
import com.app.coocall.utils.AppPreferences;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua.pjsua;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Reads and writes the same settings that the screens under test use.
	 */
	private final AppPreferences prefs = new AppPreferences(app);

	@Before
	public void setUp() {
		// the tasks' requests to the PBX stand-in run as they are started; their results on idle()
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The user's account registered with the SIP service, bound as SipHome binds it, and the login screen's settings. */
	private void register(String user) {
		// The password is "secret" followed by the user name, the same rule the player helper uses
		// to build its download URL.
		SipHome.sipService = SipServiceBinder.asInterface(TestHost.start(user, "secret" + user).onBind(null));
		prefs.putString("Token_un", user);
		prefs.putString("Token_pw", "secret" + user);
		// One second of looper time lets the account register.
		idle(1000);
	}

	private MoreListFragment moreTab() {
		// Each call builds a new tab, so it reads the current settings afresh.
		return Robolectric.buildActivity(MoreListFragment.class).setup().get();
	}

	private static void tap(ListView list, int position) {
		// Passes the adapter's own view for that row, so the click listener receives a real row
		// view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void rowsOpenTheUserSettingsAndTheCodecsButNotDuringACall() {
		prefs.putString("totalCalls", "1"); // as the in-call screen counts the calls
		MoreListFragment tab = moreTab();
		ListView list = tab.getListView();
		// Four rows: 0 opens user settings, 1 ringer mode, 2 codecs and 3 language, as the tests
		// below show.
		assertEquals(4, list.getAdapter().getCount());
		for (int row = 0; row < 4; row++) {
			tap(list, row);
			// While totalCalls is 1, every row shows the same toast and starts nothing.
			assertEquals(app.getString(R.string.pleasedissconectcallfirst), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(tab).getNextStartedActivity());
		}

		// With 0 calls, rows 0 and 2 open their screens; rows 1 and 3 open dialogs instead.
		prefs.putString("totalCalls", "0");
		tap(list, 0);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		tap(list, 2);
		assertEquals(CodecSettings.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ringerModeDialogSetsTheDeviceToVibrateOrRing() {
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Starting from normal makes item 0 the checked one.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		tap(moreTab().getListView(), 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		// Item 1 is vibrate, and choosing it also closes the dialog.
		shadowOf(dialog).clickOnItem(1);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertFalse(dialog.isShowing());

		// A new tab preselects the mode the device is now in, item 1.
		MoreListFragment tab = moreTab();
		tap(tab.getListView(), 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void languageIsStoredAndSipHomeRestartsInIt() {
		MoreListFragment tab = moreTab();
		tap(tab.getListView(), 3);
		// Item 1 is stored as zh; the tab then finishes and restarts SipHome without animation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("zh", prefs.getString("CurrentLanguage", "en"));
		assertTrue(prefs.getBoolean("LanguageChanged", false));
		assertTrue(tab.isFinishing());
		Intent home = shadowOf(tab).getNextStartedActivity();
		assertEquals(SipHome.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
	}

	private int registrationCode() {
		Cursor c = app.getContentResolver().query(SipProfile.ACCOUNT_STATUS_URI, null, null, null, null);
		// Returns 0 when the provider has no status row.
		int code = c.moveToFirst() ? c.getInt(c.getColumnIndex("status_code")) : 0;
		c.close();
		return code;
	}

	@Test
	public void codecsAreReorderedRemovedAndSavedToTheStackWhichRestarts() {
		register("101");
		CodecSettings codecs = Robolectric.buildActivity(CodecSettings.class).setup().get();
		DragSortListView list = codecs.findViewById(R.id.blf_list);
		// The starting order, with only G729 switched on.
		assertEquals("[G729, PCMU, PCMA, GSM, speex]", codecs.codecNames.toString());
		CheckBox g729 = codecs.codecAdapter.getView(0, null, list).findViewById(R.id.codec_check);
		assertTrue(g729.isChecked());

		View pcmu = codecs.codecAdapter.getView(1, null, list);
		// A click on a row toggles its check box.
		list.performItemClick(pcmu, 1, 0); // on
		assertTrue(((CheckBox) pcmu.findViewById(R.id.codec_check)).isChecked());
		list.moveItem(1, 0); // PCMU dragged to the top
		list.removeItem(4); // speex swiped away
		// One second of looper time lets the drag and the swipe finish before the names are read.
		idle(1000);
		assertEquals("[PCMU, G729, PCMA, GSM]", codecs.codecNames.toString());

		codecs.saveButton.performClick();
		SharedPreferences order = codecs.getSharedPreferences("Codec_Pref", Context.MODE_PRIVATE);
		// Codec_size and the keys C0, C1 and so on hold the saved order by position.
		assertEquals(4, order.getInt("Codec_size", 0));
		assertEquals("PCMU", order.getString("C0", null));
		assertEquals("G729", order.getString("C1", null));
		// Narrowband priorities follow the order among codecs that are on: PCMU first gets 100,
		// G729 next gets 90, and PCMA, which is off, gets 0.
		assertEquals(100, prefs.getCodecPriority("PCMU/8000/1", "nb", "-1"));
		assertEquals(90, prefs.getCodecPriority("G729/8000/1", "nb", "-1"));
		assertEquals(0, prefs.getCodecPriority("PCMA/8000/1", "nb", "-1"));
		// The stack gets its own values: 105 and 95 for the two codecs that are on, and 0 for GSM,
		// which is off.
		assertEquals(Short.valueOf((short) 105), pjsua.codecPriorities.get("PCMU/8000/1"));
		assertEquals(Short.valueOf((short) 95), pjsua.codecPriorities.get("G729/8000/1"));
		assertEquals(Short.valueOf((short) 0), pjsua.codecPriorities.get("GSM/8000/1"));
		assertEquals(100, registrationCode()); // the stack started again and registers anew
		idle(1000);
		// 200 once the new registration completes.
		assertEquals(200, registrationCode());
		assertTrue(codecs.isFinishing());

		// A new screen reads the saved order back.
		codecs = Robolectric.buildActivity(CodecSettings.class).setup().get();
		assertEquals("[PCMU, G729, PCMA, GSM]", codecs.codecNames.toString());
	}

	@Test
	public void backSavesAChangedOrderOrARemovalOnlyWithACodecOn() {
		register("101");
		CodecSettings codecs = Robolectric.buildActivity(CodecSettings.class).setup().get();
		DragSortListView list = codecs.findViewById(R.id.blf_list);
		list.performItemClick(codecs.codecAdapter.getView(0, null, list), 0, 0); // G729 off: none on
		codecs.onBackPressed();
		// Back with no codec switched on is refused with a toast, and the screen stays open.
		assertEquals("Please select at least one codec", ShadowToast.getTextOfLatestToast());
		assertFalse(codecs.isFinishing());

		list.performItemClick(codecs.codecAdapter.getView(2, null, list), 2, 0); // PCMA on
		// PCMA is moved to the top, so back saves the new order and finishes.
		list.moveItem(2, 0);
		codecs.onBackPressed();
		assertTrue(codecs.isFinishing());
		assertEquals("PCMA", codecs.getSharedPreferences("Codec_Pref", Context.MODE_PRIVATE).getString("C0", null));
		// In wideband the first codec that is on gets 105, and G729, now off, gets 0.
		assertEquals(105, prefs.getCodecPriority("PCMA/8000/1", "wb", "-1"));
		assertEquals(0, prefs.getCodecPriority("G729/8000/1", "wb", "-1"));

		codecs = Robolectric.buildActivity(CodecSettings.class).setup().get();
		((DragSortListView) codecs.findViewById(R.id.blf_list)).removeItem(4); // only a codec swiped away
		// Lets the swipe finish before back is pressed.
		idle(1000);
		codecs.onBackPressed();
		// A removal alone, with G729 still on, is saved, leaving four codecs.
		assertEquals(4, codecs.getSharedPreferences("Codec_Pref", Context.MODE_PRIVATE).getInt("Codec_size", 0));
	}

	@Test
	public void callJumpDeskAndMobileNumbersAndRunInBackgroundAreKeptPerUser() {
		// API_un names the user whose numbers are read and written.
		prefs.putString("API_un", "101");
		MoreOptions jump = Robolectric.buildActivity(MoreOptions.class,
				new Intent(app, MoreOptions.class).putExtra("type", "jump")).setup().get();
		// Call jump starts off, and its number field stays hidden until the box is checked.
		assertFalse(jump.callJumpCheckBox.isChecked());
		assertEquals(View.GONE, jump.callJumpNumberInput.getVisibility());
		jump.callJumpCheckBox.performClick();
		assertEquals(View.VISIBLE, jump.callJumpNumberInput.getVisibility());
		jump.callJumpNumberInput.setText(" 0612 345 ");
		jump.callJumpSaveButton.performClick();
		assertTrue(jump.isFinishing());
		ImDatabase db = new ImDatabase(app);
		// Spaces are stripped on save, so " 0612 345 " is stored as 0612345 for user 101.
		assertEquals("0612345", db.getCallJumpNumber("101"));

		MoreOptions desk = Robolectric.buildActivity(MoreOptions.class,
				new Intent(app, MoreOptions.class).putExtra("type", "desk")).setup().get();
		desk.callJumpNumberInput.setText("200");
		desk.switchNumberInput.setText("0699 111");
		desk.callJumpSaveButton.performClick();
		assertEquals("200", db.getDeskNumber("101"));
		assertEquals("0699111", db.getMobileNumber("101"));
		// Nothing is stored for user 102, and the database returns the text "null".
		assertEquals("null", db.getDeskNumber("102"));

		MoreOptions background = Robolectric.buildActivity(MoreOptions.class,
				new Intent(app, MoreOptions.class).putExtra("type", "runbackground")).setup().get();
		// The runbackground type hides the call-jump layout and shows an off/on pair that reflects
		// run_background.
		assertEquals(View.GONE, background.callJumpLayout.getVisibility());
		assertTrue(background.backgroundOffButton.isChecked());
		background.backgroundOnButton.performClick();
		assertTrue(prefs.getBoolean("run_background", false));
		background.backgroundOffButton.performClick();
		assertFalse(prefs.getBoolean("run_background", true));

		MoreOptions untyped = Robolectric.buildActivity(MoreOptions.class).setup().get(); // no type extra
		// Without a type the screen still stays open.
		assertFalse(untyped.isFinishing());
	}

	private CallrecordingList recordings(String user) {
		register(user);
		CallrecordingList list = Robolectric.buildActivity(CallrecordingList.class).setup().get();
		// idle(0) delivers the load task's result without moving time forward.
		idle(0);
		return list;
	}

	@Test
	public void recordingsOpenWithoutAMobileRadioAndWithNoNetwork() {
		register("101");
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // a Wi-Fi-only tablet
		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CallrecordingList recordings = Robolectric.buildActivity(CallrecordingList.class).setup().get();
		idle(0);
		// With only Wi-Fi connected, the list loads all three of user 101's recordings.
		assertEquals(3, recordings.getListView().getAdapter().getCount());

		network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)); // no network
		recordings = Robolectric.buildActivity(CallrecordingList.class).setup().get();
		idle(0);
		// With no network the list never gets an adapter.
		assertEquals(null, recordings.getListView().getAdapter());
	}

	@Test
	public void recordingsListNewestFirstRefusesGsmAndOpensThePlayer() throws Exception {
		CallrecordingList recordings = recordings("101");
		ListView list = recordings.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// Row 0 is the newest, and its text shows caller and callee.
		assertEquals("From: 101  To: 200", ((TextView) first.findViewById(R.id.screen_tab_sms_item_textView_remote)).getText().toString());

		tap(list, 1); // the gsm file
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
		// A gsm file gets a message dialog and no player.
		assertEquals("This format is not supported.", message.getText().toString());
		assertEquals(null, shadowOf(recordings).getNextStartedActivity());

		try (FileOutputStream inCall = recordings.openFileOutput("abc.txt", Context.MODE_PRIVATE)) {
			inCall.write(1); // as the in-call screen marks a call
		}
		tap(list, 2);
		// While the flag byte marks a call, playing is refused with a toast.
		assertEquals("Call In Progress", ShadowToast.getTextOfLatestToast());
		// Removing the file clears the mark before the next tap.
		recordings.deleteFile("abc.txt");

		tap(list, 2);
		Intent play = shadowOf(recordings).getNextStartedActivity();
		assertEquals(AudioPlayer_callrecordlist.class.getName(), play.getComponent().getClassName());
		// The intent carries the PBX address, the file name, the kind of list and the user to the
		// player.
		assertEquals("127.0.0.1", play.getStringExtra("recorded_ip"));
		assertEquals("20240502-091500-102-101.wav", play.getStringExtra("recorded_filename"));
		assertEquals("recording", play.getStringExtra("array_name"));
		assertEquals("101", play.getStringExtra("recorded_to"));
	}

	@Test
	public void recordingWithoutAWholeTimestampShowsNoDate() {
		CallrecordingList recordings = recordings("101");
		ListView list = recordings.getListView();
		// An empty timestamp and one with a fraction both leave the date blank in the row and in
		// the player.
		for (String time : new String[] {"", "1714641300.5"}) {
			recordings.recordingList.get(2).setTimestamp(time); // as the PBX sent it
			View row = list.getAdapter().getView(2, null, list);
			assertEquals("", ((TextView) row.findViewById(R.id.screen_tab_sms_item_textView_content)).getText().toString());
			tap(list, 2);
			AudioPlayer_callrecordlist player = Robolectric.buildActivity(AudioPlayer_callrecordlist.class,
					shadowOf(recordings).getNextStartedActivity()).setup().get();
			assertEquals("", ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
		}
	}

	/** The player of the user's recording in that row of the list, with the stand-in's audio known to the media player. */
	private AudioPlayer_callrecordlist player(String user, int row, String kind, String file) throws Exception {
		CallrecordingList recordings = recordings(user);
		tap(recordings.getListView(), row);
		// ShadowMediaPlayer only knows the duration of a data source registered under the exact
		// URL the player opens, so the URL includes the MD5 of the password.
		String url = "http://127.0.0.1:4242/cgi-bin/CoocallSrvCgi?action=monitor_download&type=" + kind + "&username="
				+ user + "&password_md5=" + CallrecordingList.md5("secret" + user) + "&file_name_audio=" + file;
		HttpURLConnection audio = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, audio.getResponseCode());
		// A WAV with a 44-byte header at 8 kHz and 16 bits has 16 bytes per millisecond, so 16044
		// bytes give 1000 ms.
		int ms = (audio.getInputStream().readAllBytes().length - 44) / 16; // 8 kHz, 16 bit
		// The duration in milliseconds, with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
		return Robolectric.buildActivity(AudioPlayer_callrecordlist.class,
				shadowOf(recordings).getNextStartedActivity()).setup().get();
	}

	@Test
	public void playerStreamsFromThePbxAndItsControlsDriveThePlayer() throws Exception {
		AudioPlayer_callrecordlist player = player("101", 2, "recording", "20240502-091500-102-101.wav");
		assertEquals("From: 102 To: 101", ((TextView) player.findViewById(R.id.voicemail_num)).getText().toString());
		player.playButton.performClick();
		assertTrue(player.mediaPlayer.isPlaying());
		assertEquals(1000, player.mediaPlayer.getDuration());
		idle(500);
		int progress = player.progressBar.getProgress(); // in percent
		// After 500 ms of a 1000 ms recording the bar is near 50; the range allows for where the
		// update ticks fall.
		assertTrue(progress >= 40 && progress <= 50);

		player.playButton.performClick();
		assertFalse(player.mediaPlayer.isPlaying());
		// Forward lands at 1000, the end of this one-second recording, and backward at 0; idle(0)
		// runs each seek.
		player.findViewById(R.id.btnForward).performClick();
		idle(0);
		assertEquals(1000, player.mediaPlayer.getCurrentPosition());
		player.findViewById(R.id.btnBackward).performClick();
		idle(0);
		assertEquals(0, player.mediaPlayer.getCurrentPosition());
		player.findViewById(R.id.btnNext).performClick();
		// Next starts playing again.
		assertTrue(player.mediaPlayer.isPlaying());

		player.repeatButton.performClick();
		assertTrue(player.repeatEnabled);
		idle(1100); // the end: repeat plays the recording again
		assertTrue(player.mediaPlayer.isPlaying());
		player.shuffleButton.performClick();
		assertTrue(player.shuffleEnabled);
		// Turning shuffle on turns repeat off.
		assertFalse(player.repeatEnabled);
		idle(1100); // the end: shuffle plays on
		assertTrue(player.mediaPlayer.isPlaying());
		player.shuffleButton.performClick();
		idle(1100); // the end: playing stops at the start
		assertFalse(player.mediaPlayer.isPlaying());
		assertEquals(0, player.mediaPlayer.getCurrentPosition());

		MediaPlayer played = player.mediaPlayer;
		player.recreate(); // the screen turned
		idle(0);
		// Recreating the screen releases the old player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		player = player("101", 2, "recording", "20240502-091500-102-101.wav");
		played = player.mediaPlayer;
		player.onBackPressed();
		// Back releases the player as well.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
	}

	@Test
	public void recordingIsDownloadedOnce() throws Exception {
		AudioPlayer_callrecordlist player = player("101", 0, "one_touch", "20240505-164500-101-200.wav");
		// The download target in external storage, deleted first so the file cannot exist before
		// the test.
		File saved = new File(Environment.getExternalStorageDirectory(), "Acmephone/Recordedlist/20240505-164500-101-200.wav");
		saved.delete();
		saved.getParentFile().mkdirs();
		// A local server that answers every request with a chunked body cut off after four bytes,
		// so a download from it fails partway.
		try (ServerSocket dropping = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
			new Thread(() -> { // the connection drops after the first bytes
				try {
					while (true) {
						try (Socket s = dropping.accept()) {
							s.getInputStream().read(new byte[4096]); // the request
							s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nRIFF\r\n".getBytes());
						}
					}
				} catch (Exception closed) {
				}
			}).start();
			// The task runs inline and fails before the try block closes the server socket, which
			// then ends the thread's accept loop.
			new RecordingDownloadTask(player, saved.getParentFile(), saved.getName()).execute(new String[] {"http://127.0.0.1:" + dropping.getLocalPort() + "/"});
		}
		idle(0);
		// A failed download leaves no partial file.
		assertFalse(saved.exists());
		player.saveButton.performClick();
		idle(0);
		// The full recording is 16044 bytes: a 44-byte header plus 1000 ms of audio.
		assertEquals(16044, Files.size(saved.toPath()));
		player.saveButton.performClick();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
		// A second save finds the file already there and shows a message instead.
		assertEquals("File already exist in your device.", message.getText().toString());
	}

	@Test
	public void deletedRecordingLeavesThePbxAndTheCallsTabReloads() throws Exception {
		AudioPlayer_callrecordlist player = player("104", 0, "recording", "20240506-101000-104-102.wav");
		player.playButton.performClick();
		MediaPlayer played = player.mediaPlayer;
		// Cleared first, so the later assertion shows the deletion sets it.
		CallLogsActivity.recordingsChanged = false;
		// emailButton opens the delete confirmation.
		player.emailButton.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.areyousurewanttodeletethisfile),
				((TextView) confirm.findViewById(R.id.tv_alert_title)).getText().toString());
		confirm.findViewById(R.id.btn_alert_ok).performClick();
		idle(0);
		assertTrue(CallLogsActivity.recordingsChanged);
		assertTrue(player.isFinishing());
		// Deleting also releases the player that was playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		assertEquals(1, recordings("104").getListView().getAdapter().getCount()); // only the gsm file is left
	}

	@Test
	public void callBackDialsTheOtherParty() throws Exception {
		AudioPlayer_callrecordlist player = player("101", 2, "recording", "20240502-091500-102-101.wav");
		player.callbackButton.performClick();
		// The button is disabled as soon as it is clicked, before the call goes out.
		assertFalse(player.callbackButton.isEnabled());
		idle(500);
		SipCallSession[] calls = SipHome.sipService.getCalls();
		// The newest call goes to the other party, 102, at the PBX on port 5060.
		assertEquals("sip:102@127.0.0.1:5060", calls[calls.length - 1].getRemoteContact());
	}
}
