/*
 * Robolectric tests of the Calls tab and the screens it opens: local call history, the server's
 * call logs, and the recordings and voicemails fetched from the local PBX server, with their
 * search and playback. Each test registers an account through the SIP service bound as SipHome
 * binds it, builds SipHome, switches to tab 0 and drives that tab's views. Background work of
 * AsyncTasks runs on the thread that starts it, so the requests are done at once and idle() on the
 * main looper then delivers their results. Several of the tabs' lists are static, so setUp empties
 * them before every test.
 */
package com.app.coocall.ui.calllog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.RealTabs;
import com.app.coocall.TestHost;
import com.app.coocall.api.SipCallSession;
import com.app.coocall.api.SipServiceBinder;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.api.PhoneBookApi;
import com.app.coocall.ui.contacts.DeviceContacts;
import com.app.coocall.ui.dialpad.Dialerpage;
import com.app.coocall.ui.more.AudioPlayer_callrecordlist;
import com.app.coocall.ui.more.CallrecordingList;
import com.app.coocall.ui.netsapiens.api.AudioPlayer_Voicemail;
import com.app.coocall.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Group.class, RealTabs.Manager.class})
public class CallLogsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The tasks' requests to the PBX stand-in run as they are started; their results on idle()
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// These caches are static; left filled, the previous test's downloads would appear before
		// any request is made.
		CallLogsActivity.recordings = null;
		CallLogsActivity.voicemails = null;
		PhoneBookApi.contacts.clear(); // no PBX phone book fetched yet in this process
	}

	// Advances the main looper's clock by the given seconds and runs what falls due; idle(0) runs
	// only the work already queued.
	private static void idle(int seconds) {
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The user's account registered with the SIP service, bound as SipHome binds it. */
	private void register(String user) {
		// The service returned by TestHost.start is bound with a null intent and wrapped as the
		// binder interface, then one second lets the registration finish.
		SipHome.sipService = SipServiceBinder.asInterface(TestHost.start(user, "secret" + user).onBind(null));
		idle(1);
		// what the registration view stores once the account is registered
		new AppPreferences(app).putString("reg_status", app.getString(R.string.acct_registered));
	}

	private CallLogsActivity callsTab(String user) {
		register(user);
		return openCallsTab();
	}

	/** The home screen, switched to its Calls tab. */
	private static CallLogsActivity openCallsTab() {
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		// tabHost is static on SipHome; tab 0 is the Calls tab, whose activity is fetched by its
		// tag tab1.
		SipHome.tabHost.setCurrentTab(0);
		return (CallLogsActivity) home.getLocalActivityManager().getActivity("tab1");
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row view with no recycled view, so its texts come from the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Dials the number, lets the far end answer and hangs up: the SIP service logs the call. */
	private static void call(String number) throws Exception {
		// Three seconds give the far end time to answer; every call not yet ended is hung up so it
		// is logged, and one more second lets that finish.
		SipHome.sipService.makeCall(number, 1, null);
		idle(3);
		for (SipCallSession call : SipHome.sipService.getCalls()) {
			if (!call.isAfterEnded()) SipHome.sipService.hangUp(call.getCallId(), 0);
		}
		idle(1);
	}

	@Test
	public void subTabsShowTheHistoryTheRecordingsAndTheVoicemailsInOneList() throws Exception {
		CallLogsActivity tab = callsTab("101");
		// The freshly registered account has no local calls, so the empty view shows the
		// no-history text.
		assertEquals(app.getString(R.string.nocallhistory), tab.emptyView.getText().toString());

		tab.recordingsTabButton.performClick();
		idle(0);
		// Account 101 has three recordings; the chosen sub-tab's text turns red and the filter
		// button shows only for recordings.
		assertEquals(3, tab.getListView().getAdapter().getCount());
		assertEquals(app.getResources().getColor(R.color.redtext), tab.recordingsTabButton.getCurrentTextColor());
		assertEquals(View.VISIBLE, tab.filterButton.getVisibility());

		tab.voicemailTabButton.performClick();
		idle(0);
		assertEquals(3, tab.getListView().getAdapter().getCount());
		// For voicemails the filter is INVISIBLE rather than GONE, so it keeps its place in the
		// layout.
		assertEquals(View.INVISIBLE, tab.filterButton.getVisibility());

		tab.historyTabButton.performClick();
		// Back on the empty history, the empty view replaces the list, which is GONE.
		assertEquals(View.VISIBLE, tab.emptyView.getVisibility());
		assertEquals(View.GONE, tab.getListView().getVisibility());
	}

	@Test
	public void dialTabsVoicemailButtonOpensTheCallsTabOnItsVoicemailList() throws Exception {
		register("101");
		SipHome home = Robolectric.buildActivity(SipHome.class).setup().get();
		idle(1);
		// The dial pad's left button is expected to jump to the Calls tab with the three
		// voicemails listed and the voicemail options shown.
		home.getCurrentActivity().findViewById(R.id.btn_dialpad_left).performClick();
		idle(0);
		CallLogsActivity tab = (CallLogsActivity) home.getCurrentActivity();
		assertEquals(3, tab.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, tab.voicemailOptionsView.getVisibility());
	}

	@Test
	public void historyListsTheCallsWithContactPhotosDeletesThemAndOpensOneNumbersCalls() throws Exception {
		DeviceContacts.install();
		register("101");
		call("0855501"); // Anna Berg's work number on the device
		call("102");
		CallLogsActivity tab = openCallsTab();
		ListView list = tab.getListView();
		// Newest call first: 102 matches no device contact, so no photo is loaded, while 0855501
		// matches Anna Berg and loads her contact photo.
		assertEquals(2, list.getAdapter().getCount());
		View bob = row(list, 0), anna = row(list, 1);
		assertEquals("102", text(bob, R.id.textView_name_added));
		assertNull(ImageLoader.getInstance().getLoadingUriForView((ImageView) bob.findViewById(R.id.textView_remote_image)));
		assertEquals("Anna Berg", text(anna, R.id.textView_name_added));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) anna.findViewById(R.id.textView_remote_image))
				.startsWith("content://com.android.contacts/contacts/1"));

		// A long press opens a dialog whose first item deletes that call, leaving one row.
		list.getOnItemLongClickListener().onItemLongClick(list, bob, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // delete this call
		assertEquals(1, list.getAdapter().getCount());

		// Tapping the remaining row starts that number's history screen with the number in
		// STRING_NUMBER.
		list.performItemClick(row(list, 0), 0, 0);
		Intent history = shadowOf(tab).getNextStartedActivity();
		assertEquals("0855501", history.getStringExtra("STRING_NUMBER"));
		CallLogs_historyActivity calls = Robolectric.buildActivity(CallLogs_historyActivity.class, history).setup().get();
		assertEquals("Anna Berg", calls.headerText.getText().toString());
		assertEquals(1, calls.historyList.getAdapter().getCount());
		assertEquals(View.VISIBLE, calls.viewButton.getVisibility());
		// opened again with no extras it shows the last number's calls
		calls = Robolectric.buildActivity(CallLogs_historyActivity.class).setup().get();
		assertEquals(1, calls.historyList.getAdapter().getCount());
		// The call button hands the number to the dial pad and switches to tab 1.
		calls.callButton.performClick(); // to the dial pad, number filled in
		assertEquals("0855501", Dialerpage.numberEditText.getText().toString());
		assertEquals(1, SipHome.tabHost.getCurrentTab());
	}

	@Test
	public void serverCallLogsLoadRefreshCallOnASwipeAndOpenTheNotes() throws Exception {
		CallLogsActivity tab = callsTab("101");
		// The server call logs open in their own activity, built here from the intent the tab
		// started.
		tab.findViewById(R.id.btn_server_calllogs).performClick();
		CallLogListFragment logs = Robolectric.buildActivity(CallLogListFragment.class,
				shadowOf(tab).getNextStartedActivity()).setup().get();
		idle(0);
		ListView list = logs.getListView();
		assertEquals(4, list.getAdapter().getCount()); // the PBX's calls of 101, newest first
		// A refresh reloads the same four rows rather than appending them to the list.
		logs.findViewById(R.id.btn_calllogs_refresh).performClick();
		idle(0);
		assertEquals(4, list.getAdapter().getCount());
		View bob = row(list, 3);
		assertEquals("102", text(bob, R.id.id_call));

		// A down then a move 190 px to the right makes the swipe detector treat the next item
		// click as a swipe, which dials the row's number.
		logs.swipeDetector.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		logs.swipeDetector.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
		list.performItemClick(bob, 3, 3);
		SipCallSession call = SipHome.sipService.getCalls()[0];
		assertEquals("sip:102@127.0.0.1", call.getRemoteContact());
		SipHome.sipService.hangUp(call.getCallId(), 0);
		idle(1);

		// A down with no move counts as a tap, so the same click opens the notes screen instead of
		// calling.
		logs.swipeDetector.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.performItemClick(bob, 3, 3);
		Intent open = shadowOf(logs).getNextStartedActivity();
		assertEquals("Domain%24%00", open.getStringExtra("contacttype"));
		CallLogDetailNotes notes = Robolectric.buildActivity(CallLogDetailNotes.class, open).setup().get();
		assertEquals("102", notes.numberView.getText().toString());
		// The notes screen hides its view button; its call button dials 102 at once and leaves the
		// call running, and close finishes the screen.
		assertEquals(View.GONE, notes.findViewById(R.id.btn_notes_view).getVisibility());
		notes.findViewById(R.id.btn_notes_call).performClick();
		assertEquals("sip:102@127.0.0.1", SipHome.sipService.getCalls()[0].getRemoteContact());
		assertTrue(!SipHome.sipService.getCalls()[0].isAfterEnded());
		notes.findViewById(R.id.btn_notes_add).performClick();
		assertEquals("Make your selection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		notes.findViewById(R.id.btn_notes_close).performClick();
		assertTrue(notes.isFinishing());

		// the PBX out of reach: the rows shown stay until the refresh's result is handed over
		logs.prefs.putString("ip", "127.0.0.1:1");
		logs.findViewById(R.id.btn_calllogs_refresh).performClick();
		// Right after the click the old four rows are still shown; only idle delivers the failed
		// result and its alert.
		assertEquals(4, list.getAdapter().getCount());
		idle(0);
		assertEquals("Failed to get Call Logs, Please try again",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Picks a day in the search dialog's date field, as the user does in its picker. */
	private static void pickDay(Dialog search, int field, int day) {
		// Opens the field's date picker, sets the given day of the month and presses its positive
		// button, as the user's choice would.
		search.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 4, day);
		picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void recordingsAreSearchedByNumberAndByDateAndAGsmFileIsNotPlayed() throws Exception {
		CallLogsActivity tab = callsTab("101");
		tab.recordingsTabButton.performClick();
		idle(0);
		tab.filterButton.performClick();
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.edit_extension)).setText("102");
		search.findViewById(R.id.btn_filter).performClick();
		ListView list = tab.getListView();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(app.getString(R.string.clear), tab.filterButton.getText().toString());

		tab.filterButton.performClick(); // clear
		assertEquals(3, list.getAdapter().getCount());
		tab.filterButton.performClick();
		search = ShadowDialog.getLatestDialog();
		pickDay(search, R.id.edit_fromdate, 3);
		pickDay(search, R.id.edit_todate, 2); // before the start: refused, so no range is set
		search.findViewById(R.id.btn_filter).performClick();
		// With no valid range set, pressing filter only shows a toast asking for a number.
		assertEquals(app.getString(R.string.pleaseenternumber), ShadowToast.getTextOfLatestToast());
		pickDay(search, R.id.edit_todate, 4);
		search.findViewById(R.id.btn_filter).performClick();
		assertEquals(1, list.getAdapter().getCount()); // the call of 4 May, a gsm file
		list.performItemClick(row(list, 0), 0, 0);
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_title);
		// Tapping the gsm recording shows an unsupported-format alert instead of opening a player.
		assertEquals("This format is not supported.", message.getText().toString());
	}

	/** The player started by the tab, with the stand-in's audio at that address known to its media player. */
	private static <T extends Activity> MediaPlayer play(CallLogsActivity tab, Class<T> player, String url) throws Exception {
		// The server is asked directly first, so a 200 proves the URL is served; the media info
		// then lets ShadowMediaPlayer prepare a 1000 ms clip at once, and the private mediaPlayer
		// field is read back by reflection.
		HttpURLConnection audio = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, audio.getResponseCode());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		T screen = Robolectric.buildActivity(player, shadowOf(tab).getNextStartedActivity()).setup().get();
		screen.findViewById(R.id.btnPlay).performClick();
		return ReflectionHelpers.getField(screen, "mediaPlayer");
	}

	@Test
	public void tappedRecordingsAndVoicemailsPlayThePbxAudioUnlessACallIsUnderWay() throws Exception {
		CallLogsActivity tab = callsTab("101");
		// The download URLs carry the user name and the md5 of the password, built here the same
		// way for comparison.
		String account = "&username=101&password_md5=" + CallrecordingList.md5("secret101");
		tab.recordingsTabButton.performClick();
		idle(0);
		ListView list = tab.getListView();
		// While abc.txt exists, a tap gives the call-in-progress toast instead of playing;
		// deleting it lets the next tap open the player.
		try (FileOutputStream inCall = tab.openFileOutput("abc.txt", Context.MODE_PRIVATE)) {
			inCall.write(1); // as the in-call screen marks a call
		}
		list.performItemClick(row(list, 2), 2, 2);
		assertEquals(app.getString(R.string.callinprogress), ShadowToast.getTextOfLatestToast());
		tab.deleteFile("abc.txt");

		list.performItemClick(row(list, 2), 2, 2); // 102 to 101
		// Row 2 is the recording of 102 calling 101, and its file name goes into the
		// monitor_download URL.
		MediaPlayer recording = play(tab, AudioPlayer_callrecordlist.class, "http://127.0.0.1:4242/cgi-bin/CoocallSrvCgi"
				+ "?action=monitor_download&type=recording" + account + "&file_name_audio=20240502-091500-102-101.wav");
		assertTrue(recording.isPlaying());

		tab.voicemailTabButton.performClick();
		idle(0);
		list.performItemClick(row(list, 0), 0, 0);
		MediaPlayer voicemail = play(tab, AudioPlayer_Voicemail.class, "http://127.0.0.1:4242/cgi-bin/CoocallSrvCgi"
				+ "?action=voicemail_download&context=default&type=Inbox" + account + "&voicemail_file_name_audio=msg0001.wav");
		assertTrue(voicemail.isPlaying());
	}

	@Test
	public void emptyListsAndNoNetworkGiveTheirMessages() throws Exception {
		CallLogsActivity tab = callsTab("103"); // has no recordings and no voicemail
		tab.recordingsTabButton.performClick();
		idle(0);
		assertEquals(app.getString(R.string.norecordslist), tab.emptyView.getText().toString());
		tab.voicemailTabButton.performClick();
		idle(0);
		assertEquals(app.getString(R.string.novoicemails), tab.emptyView.getText().toString());

		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping the recordings option only toasts the connection
		// message.
		shadowOf(network).setActiveNetworkInfo(null);
		tab.recordingsOptionsView.performClick();
		assertEquals(app.getString(R.string.acct_Pleasecheckyourinternet_connection), ShadowToast.getTextOfLatestToast());
	}
}
