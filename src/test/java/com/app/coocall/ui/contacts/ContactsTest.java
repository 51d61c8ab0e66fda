/*
 * Robolectric tests of the contacts screens as user 101 sees them: the PBX phone book with its
 * search and sync, device contact details, BLF favourites, adding and editing PBX contacts, and
 * the in-call contact chooser. Before each test the host is started and SipHome and the dialer are
 * built, so the service is bound and registered; the contacts tab is then opened with its static
 * lists emptied. The pbx helper asks the server's phone book API directly, to check what the
 * screens wrote. The next and open helpers find the intent a screen started and build the activity
 * it names, since Robolectric only records started activities.
 */
package com.app.coocall.ui.contacts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.TestHost;
import com.app.coocall.db.BlfDatabase;
import com.app.coocall.db.PbxContactsDatabase;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.api.PhoneBookApi;
import com.app.coocall.ui.calllog.CallRecord;
import com.app.coocall.ui.dialpad.Dialerpage;
import com.app.coocall.ui.netsapiens.api.Contact_add;
import com.app.coocall.ui.netsapiens.api.Contact_api_edit;
import com.app.coocall.utils.AppPreferences;
import com.mobeta.android.dslv.DragSortListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The contacts tab of SipHome, as user 101 registered at the PBX stand-in sees it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The contacts tab, built anew by openContactsTab for each test.
	 */
	private FavListFragment tab;

	@Before
	public void openContactsTab() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // one phone book download at a time
		// These lists are static, so clearing them keeps favourites and contacts from earlier
		// tests out of the tab.
		FavListFragment.blfList = new ArrayList();
		PhonebookManager.contactList.clear();
		DeviceContacts.install();
		TestHost.start("101", "secret101");
		Robolectric.buildActivity(SipHome.class).setup();
		// the dialer tab, which shows the registration; Robolectric does not host tab activities
		Robolectric.buildActivity(Dialerpage.class).setup();
		idle(1);
		tab = Robolectric.buildActivity(FavListFragment.class).setup().get();
		idle(0);
	}

	@Test
	public void pbxPhonebookIsDownloadedSearchedAndSynced() throws Exception {
		ListView list = tab.findViewById(R.id.contacts_list);
		// The PBX list starts with Alice Smith at 101; the search ignores case, so BOB leaves only
		// Bob Jones.
		assertEquals("Alice Smith", text(list, 0, R.id.txt_contactname));
		assertEquals("101", text(list, 0, R.id.txt_contactid));
		((EditText) tab.findViewById(R.id.edit_contacts)).setText("BOB");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Bob Jones", text(list, 0, R.id.txt_contactname));

		// A contact added on the server directly shows up only after a refresh, at the end of the
		// list, and the local PBX contacts table then holds as many rows as the list.
		pbx("addpbcontact&phusername=Sync&phonenum=8802");
		((EditText) tab.findViewById(R.id.edit_contacts)).setText("");
		tab.findViewById(R.id.btn_refresh_contacts).performClick();
		idle(0);
		int rows = list.getAdapter().getCount();
		assertEquals("Sync", text(list, rows - 1, R.id.txt_contactname));
		assertEquals(rows, new PbxContactsDatabase(app).getAll().size());
	}

	@Test
	public void deviceContactDetailsHandTheNumberToTheDialer() throws Exception {
		// The all-contacts button switches to the device's contacts, of which one is listed.
		tab.findViewById(R.id.btn_contacts_all).performClick();
		ListView list = tab.findViewById(R.id.contacts_list);
		assertEquals(1, list.getAdapter().getCount());
		click(list, 0);
		ContactDetails details = open(ContactDetails.class);
		ListView numbers = details.findViewById(R.id.list_contactdetails);
		// The contact has two numbers, the first labelled Mobile; tapping it fills the dialer,
		// switches to tab 1 and finishes the details screen.
		assertEquals(2, numbers.getAdapter().getCount());
		assertEquals("Mobile", text(numbers, 0, R.id.contact_detail_type));

		click(numbers, 0);
		assertEquals("467012345", Dialerpage.numberEditText.getText().toString());
		assertEquals(1, SipHome.tabHost.getCurrentTab());
		assertTrue(details.isFinishing());
	}

	@Test
	public void blfFavouriteIsAddedColouredEditedAndDeleted() throws Exception {
		// Importing twice must not double the picker's rows, which pickBlf checks against the
		// server's phone book count.
		new PhonebookManager(app).downloadPhonebook(); // the phone book imported twice
		new PhonebookManager(app).downloadPhonebook();
		idle(0);
		tab.findViewById(R.id.btn_blf).performClick();
		tab.findViewById(R.id.add_blf_image).performClick();
		pickBlf("", "", "102", "Bob");
		ListView blf = tab.findViewById(R.id.blf_list);
		// A new favourite is drawn offline until its BLF status arrives, about a second later.
		assertEquals(R.drawable.blf_offline, icon(blf, 0));
		idle(1);
		assertEquals(R.drawable.blf_online, icon(blf, 0));

		// Tapping a favourite opens a dialog: item 1 edits it, and the picker then shows its
		// current name and number.
		click(blf, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pickBlf("Bob", "102", "103", "Carol");
		ArrayList<CallRecord> stored = new BlfDatabase(app).getAll();
		assertEquals(1, stored.size());
		assertEquals("103", stored.get(0).getNumber());
		assertEquals("Carol", text(blf, 0, R.id.textView_remote));

		// Item 0 deletes the favourite from both the stored table and the list.
		click(blf, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, new BlfDatabase(app).getAll().size());
		assertEquals(0, blf.getAdapter().getCount());
	}

	@Test
	public void blfDragMovesTheFavouriteAndStoresTheOrder() throws Exception {
		BlfDatabase db = new BlfDatabase(app);
		for (String n : new String[] { "102", "103", "104" }) {
			CallRecord r = new CallRecord();
			r.setName("n" + n);
			r.setNumber(n);
			db.insert("blftable", r);
		}
		tab.findViewById(R.id.btn_blf).performClick();
		((DragSortListView) tab.findViewById(R.id.blf_list)).moveItem(0, 2);
		ArrayList<CallRecord> stored = db.getAll();
		assertEquals("103", stored.get(0).getNumber());
		assertEquals("104", stored.get(1).getNumber());
		assertEquals("102", stored.get(2).getNumber());
	}

	@Test
	public void pbxContactIsAddedThenEditedOnThePbx() throws Exception {
		tab.findViewById(R.id.btn_contacts_add).performClick();
		Contact_add add = open(Contact_add.class);
		((EditText) add.findViewById(R.id.et_lanme)).setText("Zoë");
		((EditText) add.findViewById(R.id.et_num)).setText("+498803");
		add.findViewById(R.id.bt_add).performClick();
		idle(0);
		assertTrue(add.isFinishing());
		// Each phone book line holds name|number, so the new entry reads Zoë|+498803.
		assertTrue(pbx("allpbcontact").contains("Zoë|+498803"));
		assertTrue(PhoneBookApi.contacts.toString().contains("nameView=Zoë"));

		tab.findViewById(R.id.btn_refresh_contacts).performClick();
		idle(0);
		ListView list = tab.findViewById(R.id.contacts_list);
		click(list, list.getAdapter().getCount() - 1);
		ContactDetails details = open(ContactDetails.class);
		details.findViewById(R.id.iv_contact_edit).performClick();
		Contact_api_edit edit = open(Contact_api_edit.class);
		assertEquals("Zoë", ((EditText) edit.findViewById(R.id.et_lanme)).getText().toString());
		((EditText) edit.findViewById(R.id.et_lanme)).setText("Zed One"); // the name alone, its number kept
		edit.findViewById(R.id.bt_add).performClick();
		idle(0);
		assertTrue(edit.isFinishing());
		// The server keeps the space percent-encoded, so the edited name reads Zed%20One with the
		// number unchanged.
		assertTrue(pbx("allpbcontact").contains("Zed%20One|+498803"));
		details.findViewById(R.id.iv_contact_edit).performClick();
		edit = open(Contact_api_edit.class);
		((EditText) edit.findViewById(R.id.et_lanme)).setText("Zed Two");
		((EditText) edit.findViewById(R.id.et_num)).setText("8804");
		edit.findViewById(R.id.bt_add).performClick();
		idle(0);
		assertTrue(edit.isFinishing());
		String book = pbx("allpbcontact");
		assertTrue(book.contains("Zed%20Two|8804"));
		// Changing the number replaces the old entry, so no line with +498803 is left.
		assertFalse(book.contains("|+498803"));
	}

	@Test
	public void callLogDetailsCallTheNumberOnce() throws Exception {
		Calllog_ContactDetails details = Robolectric.buildActivity(Calllog_ContactDetails.class,
				new Intent().putExtra("view", "all").putExtra("FirstName", "Bob").putExtra("Number", "102")).setup().get();
		ListView numbers = details.findViewById(R.id.list_contactdetails);
		// Two quick taps on the same number must start only one call.
		click(numbers, 0);
		click(numbers, 0);
		idle(0);
		assertEquals(1, SipHome.sipService.getCalls().length);
		assertEquals("sip:102@127.0.0.1", SipHome.sipService.getCalls()[0].getRemoteContact());
	}

	@Test
	public void inCallChooserAddsACallToAPbxContact() throws Exception {
		new PhonebookManager(app).downloadPhonebook();
		// A call to 102 is set up first, so the chooser acts as the add-call screen for a second
		// call.
		SipHome.sipService.makeCall("102", 1, null);
		idle(3);
		ScreenInCallContacts chooser = Robolectric.buildActivity(ScreenInCallContacts.class, new Intent()
				.putExtra("type", "AddCall").putExtra("type_call", "Normal")).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_select_contact).performClick();
		ListView list = chooser.findViewById(R.id.list_contacts_incall);
		// Carol White is row 2 of the PBX list; picking her first number sets up a second call to
		// 103 and stores the add_call flag.
		assertEquals("Carol White", text(list, 2, R.id.txt_contactname));
		click(list, 2);
		ScreenInCallPBXalert alert = open(ScreenInCallPBXalert.class);
		click((ListView) alert.findViewById(R.id.list_contactdetails), 0);
		idle(0);
		assertEquals(2, SipHome.sipService.getCalls().length);
		assertEquals("sip:103@127.0.0.1", SipHome.sipService.getCalls()[1].getRemoteContact());
		assertTrue(new AppPreferences(app).getBoolean("add_call", false));
	}

	@Test
	public void inCallScreensOpenWithoutExtrasAndWhenRecreated() throws Exception {
		// Without extras the chooser still shows its dialog, and a number typed into it is called
		// straight away.
		ActivityController<ScreenInCallContacts> chooser = Robolectric.buildActivity(ScreenInCallContacts.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_contscts_incall)).setText("102");
		dialog.findViewById(R.id.btn_contacts_select_incall).performClick();
		idle(0);
		assertEquals("sip:102@127.0.0.1", SipHome.sipService.getCalls()[0].getRemoteContact());

		// After recreate the chooser must still open its device-contact list and a contact's
		// numbers.
		chooser.recreate();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_select_contact).performClick();
		chooser.get().findViewById(R.id.btn_contacts_all).performClick();
		click((ListView) chooser.get().findViewById(R.id.list_contacts_incall), 0);
		DeviceContacts.PHONES[1][2] = "12"; // Anna's second number labelled "Main"
		try {
			ScreenInCallPBXalert alert = open(ScreenInCallPBXalert.class);
			ListView numbers = alert.findViewById(R.id.list_contactdetails);
			// The second number is shown as stored, with its spaces.
			assertEquals("08 555 01", text(numbers, 1, R.id.contact_detail_number));
			click(numbers, 0);
			assertTrue(alert.isFinishing());
			// Tapping the first number finishes the alert, and the call count stays at one.
			assertEquals(1, SipHome.sipService.getCalls().length);
		} finally {
			DeviceContacts.PHONES[1][2] = "3";
		}

		// Built without extras, ScreenInCallPBXalert must survive an edit click and a recreate,
		// and then shows an empty name.
		ActivityController<ScreenInCallPBXalert> bare = Robolectric.buildActivity(ScreenInCallPBXalert.class).setup();
		bare.get().findViewById(R.id.iv_contact_edit).performClick();
		bare.recreate();
		assertEquals("", ((TextView) bare.get().findViewById(R.id.contact_name)).getText().toString());
	}

	/** Opens BLFContacts as the tab started it, checks what its dialog shows, enters a number and name and hands the result back. */
	private void pickBlf(String shownName, String shownNumber, String number, String name) throws Exception {
		Intent request = next(BLFContacts.class);
		BLFContacts picker = Robolectric.buildActivity(BLFContacts.class, request).setup().get();
		// The picker should list each PBX contact once, as many rows as the phone book has lines.
		assertEquals(pbx("allpbcontact").split("\n").length, picker.getListView().getAdapter().getCount()); // each PBX contact once
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText numberEdit = dialog.findViewById(R.id.edit_blf_number), nameEdit = dialog.findViewById(R.id.edit_blf_name);
		assertEquals(shownName, nameEdit.getText().toString());
		assertEquals(shownNumber, numberEdit.getText().toString());
		numberEdit.setText(number);
		nameEdit.setText(name);
		dialog.findViewById(R.id.btn_contacts_select_incall).performClick();
		// Robolectric does not deliver results between separate activities, so the picker's result
		// is handed to the tab with the request that started it.
		shadowOf(tab).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private Intent next(Class<? extends Activity> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Skips intents started for other screens until one names the wanted class; when none is
		// left, the null intent ends in a NullPointerException.
		while (!intent.getComponent().getClassName().equals(screen.getName())) {
			intent = shadowOf(app).getNextStartedActivity();
		}
		return intent;
	}

	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, next(screen)).setup().get();
	}

	private static void click(ListView list, int row) {
		// Clicks with the row's own view and passes its position as the id too.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	private static int icon(ListView list, int row) {
		ImageView image = list.getAdapter().getView(row, null, list).findViewById(R.id.blf_status_image);
		// The resource id the drawable was created from shows which BLF state icon is drawn.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Asks the PBX stand-in's phone book API as user 101. */
	private static String pbx(String action) throws Exception {
		// Port 9999 serves the phone book API, and the body is read as UTF-8 so names such as Zoë
		// compare correctly.
		try (InputStream in = new URL("http://127.0.0.1:9999/cgi-bin/zycooapi.cgi?username=101&password=secret101&action="
				+ action).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Lets the main looper and the background tasks (the HTTP requests) run for about that many seconds. */
	private static void idle(double seconds) throws InterruptedException {
		// At least three rounds of 100 ms, so idle(0) still lasts 300 ms and idle(1) ten rounds;
		// each round sleeps real time for the background threads, then advances the looper by the
		// same step.
		for (int t = 0; t < Math.max(3, seconds * 10); t++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
