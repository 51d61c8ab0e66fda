/*
 * Shows a grid of fifteen buttons, each a slot that may hold one buddy name, and keeps each filled
 * slot subscribed through SipHome.sipService as sip:name@domain, using the domain of account 1.
 * onCreate restores slot names from the BLFUSERSPREF preferences, subscribes the filled ones and
 * fills buddyList so that its index matches the slot index. Tapping an empty slot opens
 * BLFContacts, and the picked number comes back through onActivityResult into setBuddy, which
 * rejects duplicates, saves the name and resubscribes. Long-pressing a filled slot opens an edit
 * menu, updateStatusStyle recolours a button for a given status, and onDestroy unsubscribes the
 * filled slots and unregisters the receiver that was given this activity.
 */
package com.app.coocall.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.contacts.BLFContacts;

import java.util.ArrayList;

public class BLF extends Activity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * One button per slot, in layout order blf_dial_1 to blf_dial_15; the slot index is that
	 * number minus one and serves as request code, preference key suffix and buddyList index.
	 */
	Button dialButton1, dialButton2, dialButton3, dialButton4, dialButton5,
			dialButton6, dialButton7, dialButton8, dialButton9, dialButton10,
			dialButton11, dialButton12, dialButton13, dialButton14, dialButton15;

	/**
	 * Appended after @ in every buddy URI; it is read once in onCreate, so the URIs built for
	 * removal in onDestroy use the same domain as those that were added.
	 */
	String sipDomain;
	SipProfile sipProfile;
	/**
	 * Slot n is stored under the key BLF followed by n, for example BLF0 for the first button and
	 * BLF14 for the last.
	 */
	SharedPreferences prefs;

	// Buddy of each slot, "@" marks an empty slot
	ArrayList buddyList = new ArrayList();

	// Receives the BLF status broadcasts
	private BroadcastReceiver statusReceiver = new BlfStatusReceiver(this);

	/**
	 * Recolours a button only when its text equals userName ignoring case, so a caller can pass
	 * each button in turn and only the matching slot changes. Ready, Not online and On the phone
	 * each pick a drawable and stop any blinking. Ringing picks the yellow drawable and fades
	 * alpha from 1 to 0 over 500 ms, reversing forever, so one full blink takes one second. Any
	 * other status leaves the button as it is.
	 */
	void updateStatusStyle(Button buddyButton, String status, String userName) {

		if (buddyButton.getText().toString().equalsIgnoreCase(userName)) {
			Animation an = new AlphaAnimation(1.0f, 0.0f);
			if (status.equalsIgnoreCase("Ready")) {
				buddyButton.setBackgroundResource(R.drawable.blf_g);
				// Clearing is needed because a slot that was Ringing keeps its infinite animation
				// until it is cleared.
				buddyButton.clearAnimation();
			} else if (status.equalsIgnoreCase("Not online")) {
				buddyButton.setBackgroundResource(R.drawable.blf_grey);
				buddyButton.clearAnimation();
			} else if (status.equalsIgnoreCase("On the phone")) {
				buddyButton.setBackgroundResource(R.drawable.blf_r);
				buddyButton.clearAnimation();
			} else if (status.equalsIgnoreCase("Ringing")) {
				buddyButton.setBackgroundResource(R.drawable.blf_y);
				an.setDuration(500);// set duration
				an.setInterpolator(new LinearInterpolator()); // set LinearInterpolator
				an.setRepeatCount(Animation.INFINITE);// Repeat animation indefinitely
				an.setRepeatMode(Animation.REVERSE);
				buddyButton.startAnimation(an);
			}
		}
	}

	/**
	 * The request code is the slot index set in onClick, so code 0 fills dialButton1 and code 14
	 * fills dialButton15. When data is null nothing changes, and codes outside 0 to 14 are
	 * ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (data != null) {
			if (requestCode == 0) {
				// The picker passes the chosen value in the Number extra.
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton1, 0);
			} else if (requestCode == 1) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton2, 1);
			} else if (requestCode == 2) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton3, 2);
			} else if (requestCode == 3) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton4, 3);
			} else if (requestCode == 4) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton5, 4);
			} else if (requestCode == 5) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton6, 5);
			} else if (requestCode == 6) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton7, 6);
			} else if (requestCode == 7) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton8, 7);
			} else if (requestCode == 8) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton9, 8);
			} else if (requestCode == 9) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton10, 9);
			} else if (requestCode == 10) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton11, 10);
			} else if (requestCode == 11) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton12, 11);
			} else if (requestCode == 12) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton13, 12);
			} else if (requestCode == 13) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton14, 13);
			} else if (requestCode == 14) {
				String number = data.getStringExtra("Number");
				setBuddy(number, dialButton15, 14);
			}
		}
	}

	/**
	 * Only empty slots get this listener, so a tap opens BLFContacts for a result, with the slot
	 * index 0 to 14 as the request code that onActivityResult maps back to the button.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.blf_dial_1:
			startActivityForResult(new Intent(this, BLFContacts.class), 0);
			break;
		case R.id.blf_dial_2:
			startActivityForResult(new Intent(this, BLFContacts.class), 1);
			break;
		case R.id.blf_dial_3:
			startActivityForResult(new Intent(this, BLFContacts.class), 2);
			break;
		case R.id.blf_dial_4:
			startActivityForResult(new Intent(this, BLFContacts.class), 3);
			break;
		case R.id.blf_dial_5:
			startActivityForResult(new Intent(this, BLFContacts.class), 4);
			break;
		case R.id.blf_dial_6:
			startActivityForResult(new Intent(this, BLFContacts.class), 5);
			break;
		case R.id.blf_dial_7:
			startActivityForResult(new Intent(this, BLFContacts.class), 6);
			break;
		case R.id.blf_dial_8:
			startActivityForResult(new Intent(this, BLFContacts.class), 7);
			break;
		case R.id.blf_dial_9:
			startActivityForResult(new Intent(this, BLFContacts.class), 8);
			break;
		case R.id.blf_dial_10:
			startActivityForResult(new Intent(this, BLFContacts.class), 9);
			break;
		case R.id.blf_dial_11:
			startActivityForResult(new Intent(this, BLFContacts.class), 10);
			break;
		case R.id.blf_dial_12:
			startActivityForResult(new Intent(this, BLFContacts.class), 11);
			break;
		case R.id.blf_dial_13:
			startActivityForResult(new Intent(this, BLFContacts.class), 12);
			break;
		case R.id.blf_dial_14:
			startActivityForResult(new Intent(this, BLFContacts.class), 13);
			break;
		case R.id.blf_dial_15:
			startActivityForResult(new Intent(this, BLFContacts.class), 14);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, otherwise every button lookup below returns
		// null.
		setContentView(R.layout.busylampfield);

		dialButton1 = ((Button) findViewById(R.id.blf_dial_1));
		dialButton2 = ((Button) findViewById(R.id.blf_dial_2));
		dialButton3 = ((Button) findViewById(R.id.blf_dial_3));
		dialButton4 = ((Button) findViewById(R.id.blf_dial_4));
		dialButton5 = ((Button) findViewById(R.id.blf_dial_5));

		dialButton6 = ((Button) findViewById(R.id.blf_dial_6));
		dialButton7 = ((Button) findViewById(R.id.blf_dial_7));
		dialButton8 = ((Button) findViewById(R.id.blf_dial_8));
		dialButton9 = ((Button) findViewById(R.id.blf_dial_9));

		dialButton10 = ((Button) findViewById(R.id.blf_dial_10));
		dialButton11 = ((Button) findViewById(R.id.blf_dial_11));
		dialButton12 = ((Button) findViewById(R.id.blf_dial_12));
		dialButton13 = ((Button) findViewById(R.id.blf_dial_13));

		dialButton14 = ((Button) findViewById(R.id.blf_dial_14));
		dialButton15 = ((Button) findViewById(R.id.blf_dial_15));

		// Account 1 supplies the domain of the buddy URIs
		sipProfile = SipProfile.getProfileFromDbId(this, 1L, DBProvider.ACCOUNT_PROJECTION);

		sipDomain = sipProfile.domain;

		// The application context with MODE_PRIVATE is used, so saved slots outlive this activity
		// and are read again by each new instance.
		prefs = getApplicationContext().getSharedPreferences("BLFUSERSPREF",
				MODE_PRIVATE);

		// A missing key yields an empty string, which the checks below treat as an empty slot.
		dialButton1.setText(prefs.getString("BLF" + 0, ""));
		dialButton2.setText(prefs.getString("BLF" + 1, ""));
		dialButton3.setText(prefs.getString("BLF" + 2, ""));
		dialButton4.setText(prefs.getString("BLF" + 3, ""));
		dialButton5.setText(prefs.getString("BLF" + 4, ""));

		dialButton6.setText(prefs.getString("BLF" + 5, ""));
		dialButton7.setText(prefs.getString("BLF" + 6, ""));
		dialButton8.setText(prefs.getString("BLF" + 7, ""));
		dialButton9.setText(prefs.getString("BLF" + 8, ""));

		dialButton10.setText(prefs.getString("BLF" + 9, ""));
		dialButton11.setText(prefs.getString("BLF" + 10, ""));
		dialButton12.setText(prefs.getString("BLF" + 11, ""));
		dialButton13.setText(prefs.getString("BLF" + 12, ""));

		dialButton14.setText(prefs.getString("BLF" + 13, ""));
		dialButton15.setText(prefs.getString("BLF" + 14, ""));

		// Slots are handled in order 1 to 15, and each appends exactly one entry to buddyList,
		// which keeps the list index equal to the slot index that setBuddy relies on. A
		// RemoteException from any addBuddy jumps to the catch, so the later slots get no listener
		// and no list entry.
		try {
			// Text is trimmed before the check, so a saved value of only spaces counts as empty. A
			// slot whose text is 1001 subscribes sip:1001@ followed by sipDomain and gets only a
			// long-click listener.
			if (dialButton1.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton1.getText().toString().trim() + "@"
						+ sipDomain);
				Log.v("BuddyID: ", "sip:"
						+ dialButton1.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton1.getText().toString().trim());
				dialButton1.setOnLongClickListener(this);
			} else {
				// An empty slot gets a tap listener for picking, and an @ placeholder that holds
				// its place in buddyList.
				dialButton1.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton2.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton2.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton2.getText().toString().trim());
				dialButton2.setOnLongClickListener(this);
			} else {
				dialButton2.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton3.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton3.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton3.getText().toString().trim());
				dialButton3.setOnLongClickListener(this);
			} else {
				dialButton3.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton4.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton4.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton4.getText().toString().trim());
				dialButton4.setOnLongClickListener(this);
			} else {
				dialButton4.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton5.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton5.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton5.getText().toString().trim());
				dialButton5.setOnLongClickListener(this);
			} else {
				dialButton5.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton6.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton6.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton6.getText().toString().trim());
				dialButton6.setOnLongClickListener(this);
			} else {
				dialButton6.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton7.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton7.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton7.getText().toString().trim());
				dialButton7.setOnLongClickListener(this);
			} else {
				dialButton7.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton8.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton8.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton8.getText().toString().trim());
				dialButton8.setOnLongClickListener(this);
			} else {
				dialButton8.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton9.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton9.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton9.getText().toString().trim());
				dialButton9.setOnLongClickListener(this);
			} else {
				dialButton9.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton10.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton10.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton10.getText().toString().trim());
				dialButton10.setOnLongClickListener(this);
			} else {
				dialButton10.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton11.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton11.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton11.getText().toString().trim());
				dialButton11.setOnLongClickListener(this);
			} else {
				dialButton11.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton12.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton12.getText().toString().trim() + "@"
						+ sipDomain);
				buddyList.add(dialButton12.getText().toString().trim());
				dialButton12.setOnLongClickListener(this);
			} else {
				dialButton12.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton13.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton13.getText().toString().trim()
						+ "@" + sipDomain);
				buddyList.add(dialButton13.getText().toString().trim());
				dialButton13.setOnLongClickListener(this);
			} else {
				dialButton13.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton14.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton14.getText().toString().trim()
						+ "@" + sipDomain);
				buddyList.add(dialButton14.getText().toString().trim());
				dialButton14.setOnLongClickListener(this);
			} else {
				dialButton14.setOnClickListener(this);
				buddyList.add("@");
			}

			if (dialButton15.getText().toString().trim().length() > 0) {
				SipHome.sipService.addBuddy("sip:"
						+ dialButton15.getText().toString().trim()
						+ "@" + sipDomain);
				buddyList.add(dialButton15.getText().toString().trim());
				dialButton15.setOnLongClickListener(this);
			} else {
				dialButton15.setOnClickListener(this);
				buddyList.add("@");
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			System.out.println(e);
		}

		// Registers the broadcast receiver
		IntentFilter statusFilter = new IntentFilter();
		// The receiver is registered last, after the buttons and buddyList are ready; onDestroy
		// unregisters it.
		statusFilter.addAction("com.app.coocall.APP_BLF_Status");
		registerReceiver(statusReceiver, statusFilter);
	}

	/**
	 * Unsubscribes each slot whose button text is non-empty, building the same sip:name@sipDomain
	 * URI as when it was added, so a slot changed by setBuddy is removed under its current name.
	 * The inner catch lets unregisterReceiver still run after a RemoteException, although the
	 * remaining removals are skipped; the outer catch discards any other exception, including one
	 * from unregisterReceiver.
	 */
	protected void onDestroy() {
		super.onDestroy();
		try {
			try {
				if (dialButton1.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton1.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton2.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton2.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton3.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton3.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton4.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton4.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton5.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton5.getText().toString().trim() + "@"
							+ sipDomain);
				}

				if (dialButton6.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton6.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton7.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton7.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton8.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton8.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton9.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton9.getText().toString().trim() + "@"
							+ sipDomain);
				}
				if (dialButton10.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton10.getText().toString().trim()
							+ "@" + sipDomain);
				}
				if (dialButton11.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton11.getText().toString().trim()
							+ "@" + sipDomain);
				}
				if (dialButton12.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton12.getText().toString().trim()
							+ "@" + sipDomain);
				}
				if (dialButton13.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton13.getText().toString().trim()
							+ "@" + sipDomain);
				}
				if (dialButton14.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton14.getText().toString().trim()
							+ "@" + sipDomain);
				}
				if (dialButton15.getText().toString().trim().length() > 0) {
					SipHome.sipService.removeBuddy("sip:"
							+ dialButton15.getText().toString().trim()
							+ "@" + sipDomain);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				System.out.println(e);
			}
			unregisterReceiver(statusReceiver);
		} catch (Exception e) {
		}
	}

	/**
	 * Only filled slots get this listener. It maps the button to its slot index 0 to 14 and opens
	 * the edit menu, and returning true consumes the press so no click follows.
	 */
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.blf_dial_1:
			showEditMenu(dialButton1, 0);
			break;
		case R.id.blf_dial_2:
			showEditMenu(dialButton2, 1);
			break;
		case R.id.blf_dial_3:
			showEditMenu(dialButton3, 2);
			break;
		case R.id.blf_dial_4:
			showEditMenu(dialButton4, 3);
			break;
		case R.id.blf_dial_5:
			showEditMenu(dialButton5, 4);
			break;

		case R.id.blf_dial_6:
			showEditMenu(dialButton6, 5);
			break;
		case R.id.blf_dial_7:
			showEditMenu(dialButton7, 6);
			break;
		case R.id.blf_dial_8:
			showEditMenu(dialButton8, 7);
			break;
		case R.id.blf_dial_9:
			showEditMenu(dialButton9, 8);
			break;

		case R.id.blf_dial_10:
			showEditMenu(dialButton10, 9);
			break;
		case R.id.blf_dial_11:
			showEditMenu(dialButton11, 10);
			break;
		case R.id.blf_dial_12:
			showEditMenu(dialButton12, 11);
			break;
		case R.id.blf_dial_13:
			showEditMenu(dialButton13, 12);
			break;

		case R.id.blf_dial_14:
			showEditMenu(dialButton14, 13);
			break;

		case R.id.blf_dial_15:
			showEditMenu(dialButton15, 14);
			break;
		}

		return true;
	}

	/**
	 * Builds a two-item list with Delete at position 0 and Edit at position 1, and hands the
	 * button and slot index to BlfSlotClickListener, which receives the position the user chose.
	 */
	private void showEditMenu(final Button b, final int index) {
		CharSequence[] items = { "Delete", "Edit" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Make your selection");
		builder.setItems(items, new BlfSlotClickListener(this, b, index)).show();
	}

	// Puts the buddy on the slot unless it is already in the list
	private void setBuddy(String buddy, Button button, int position) {
		SharedPreferences.Editor editor = prefs.edit();
		// Counts case-insensitive matches of the picked value across every buddyList entry, the
		// target slot included. For example, picking 1001 while buddyList already holds 1001
		// anywhere shows the toast and leaves the buttons, list, preferences and subscriptions
		// unchanged.
		int found = 0;
		for (int i = 0; i < buddyList.size(); i++) {
			if (buddy.equalsIgnoreCase((String) buddyList.get(i))) {
				found++;
			}
		}

		if (found > 0) {
			Toast.makeText(getApplicationContext(),
					"Contact already added to the buddy list", Toast.LENGTH_LONG)
					.show();
		} else {
			// An edited slot drops the subscription of the buddy it held
			String oldBuddy = button.getText().toString().trim();
			button.setText(buddy);
			// A filled slot is edited or deleted on long-press, as onCreate sets it up
			button.setOnClickListener(null);
			// The slot now holds a buddy, so it gets the long-press menu, and the tap picker is
			// removed.
			button.setOnLongClickListener(this);
			// This uses set, not add, so the entry at position must already exist; onCreate
			// provides it by appending one entry per slot.
			buddyList.set(position, buddy);
			editor.putString("BLF" + position, buddy);
			// commit writes synchronously, so the new name is stored before the subscription calls
			// below run.
			editor.commit();
			try {
				// An empty slot had no subscription, so removal is skipped when the old text is
				// empty.
				if (oldBuddy.length() > 0) {
					SipHome.sipService.removeBuddy("sip:" + oldBuddy + "@" + sipDomain);
				}
				// The new URI is built from the trimmed text just set; for example, picking 1002
				// for an empty slot subscribes sip:1002@ followed by sipDomain.
				SipHome.sipService.addBuddy("sip:"
						+ button.getText().toString().trim() + "@"
						+ sipDomain);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

}
