/*
 * Lets the user order and enable up to five audio codecs in a drag-sort list, and turns that
 * choice into SIP stack codec priorities. onCreate loads the saved order from the "Codec_Pref"
 * shared preferences, or a default list of five. It also fills the static availableCodecs list
 * once per process and makes sure each codec has an enabled flag. When the user leaves with
 * changed set, onBackPressed writes the order and per-band priorities and calls
 * applyCodecPriorities to push them into pjsua. It then stops and restarts the SIP stack. The
 * static list and flag are shared by every instance, and access to them is locked on
 * availableCodecs.
 */
package com.app.coocall.ui.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.api.ApiUtils;
import com.app.coocall.service.RemoteServiceException;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.AppPreferences;
import com.app.coocall.utils.CodecPriorityStore;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Iterator;

import org.pjsip.pjsua.pj_str_t;
import org.pjsip.pjsua.pjsua;

public class CodecSettings extends Activity {

	/**
	 * Codec ids in pjsua form ("name/8000/1"), filled once in onCreate and walked by
	 * applyCodecPriorities.
	 */
	private static ArrayList availableCodecs = new ArrayList();
	private static ArrayList supportedCodecs = new ArrayList();
	/**
	 * Becomes true once availableCodecs has been filled. applyCodecPriorities does nothing until
	 * then, and later onCreate calls do not refill the list.
	 */
	private static boolean codecsApplied = false;

	DragSortListView codecListView;

	ArrayAdapter codecAdapter;

	Button saveButton;

	int[] backgroundIds = { R.drawable.contact_tabb_dark_bg,
			R.drawable.contact_tabb_light_bg };
	/**
	 * Only when this is true does onBackPressed save priorities and restart the stack; otherwise
	 * back just closes the screen.
	 */
	boolean changed = false;

	ArrayList codecNames = new ArrayList();
	public AppPreferences settings;
	SharedPreferences preferences;

	/**
	 * Returns early if the codec list was never filled or there is no active network. Otherwise it
	 * reads each codec's stored priority for the current band and sets it in pjsua, along with any
	 * frames-per-packet value.
	 */
	final void applyCodecPriorities() throws RemoteServiceException {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		synchronized (availableCodecs) {
			if (!codecsApplied) {
				return;
			}
			NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
			if (info == null) {
				return;
			}
			StringBuilder sb = new StringBuilder();
			StringBuilder sbvideo = new StringBuilder();
			sb.append("Audio codecs : ");
			sbvideo.append("Video codecs : ");

			String networkPrefix = ApiUtils.getBandTypeKey(info.getType(),
					info.getSubtype());
			// The band ("nb" or "wb") stored under the key for the current network type and
			// subtype, with "wb" when nothing is stored.
			String band = settings.getStringOrDefault(networkPrefix, "wb");
			synchronized (availableCodecs) {
				for (Iterator iterator = availableCodecs.iterator(); iterator
						.hasNext();) {
					String codec_id = (String) iterator.next();
					// Reads the priority that onBackPressed stored for this codec and band, with
					// "-1" when none is stored.
					short p = settings.getCodecPriority(codec_id, band, "-1");
					appendCodecInfo(sb, codec_id, p);
					pj_str_t codec = pjsua.pj_str_copy(codec_id);
					// Negative priorities are skipped, so a codec with no stored value keeps
					// whatever priority the stack already has; 0, as written for disabled codecs,
					// is applied.
					if (p >= 0) {

						pjsua.codec_set_priority(codec, p);
					}

					// Frames per packet are read from the codec's "fpp" preference and applied
					// only when present and positive.
					String fppKey = ApiUtils.getCodecKey(codec_id, "fpp");
					Integer fpp = ApiUtils.getPreferenceIntegerValue(getApplicationContext(),
							fppKey);
					if (fpp != null && fpp > 0) {
						pjsua.codec_set_frames_per_packet(codec, fpp);
					}
				}
			}
			AppLog.debug("Audio codecs", sb.toString());
		}
	}

	/**
	 * Adds "id (priority) - " to the log text, for example "PCMU/8000/1 (90) - ", only when the
	 * priority is positive and the log level is 4 or higher.
	 */
	private void appendCodecInfo(StringBuilder sb, String codec_id, short p) {
		if (p > 0) {
			if (AppLog.getLogLevel() >= 4) {
				sb.append(codec_id).append(" (").append(p).append(")")
						.append(" - ");
			}
		}
	}

	private DragSortListView.DropListener dropListener = new CodecOrderListener(this);

	private DragSortListView.RemoveListener removeListener = new CodecRemoveListener(this);

	@Override
	public void onBackPressed() {
		// Positions 0 to 4 in the adapter get fixed nb/wb priorities: 100/105, 90/95, 80/85, 70/75
		// and 60/65. An unchecked codec gets 0/0. For example, with the order PCMA, G729 and only
		// G729 checked, PCMA gets 0/0 and G729 gets 90/95. Items past position 4 get no priority
		// and no "C" key.
		if (changed) {
			CodecPriorityStore codecPriorityStore = new CodecPriorityStore(
					getApplicationContext());
			int size = codecAdapter.getCount();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("Codec_size", size);

			// Counts the checked codecs; at least one is required before leaving.
			int selected = 0;
			for (int i = 0; i < size; i++) {
				// Whether a codec is checked comes from the "name/8000/1" boolean that onCreate
				// makes sure exists.
				if (i == 0) {
					if (preferences.getBoolean((String) codecAdapter.getItem(0)
							+ "/8000/1", false)) {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(0) + "/8000/1", "nb", "100");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(0) + "/8000/1", "wb", "105");
						selected++;
					} else {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(0) + "/8000/1", "nb", "0");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(0) + "/8000/1", "wb", "0");
					}
					editor.putString("C0", (String) codecAdapter.getItem(0));
				} else if (i == 1) {
					if (preferences.getBoolean((String) codecAdapter.getItem(1)
							+ "/8000/1", false)) {
						selected++;
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(1) + "/8000/1", "nb", "90");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(1) + "/8000/1", "wb", "95");
					} else {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(1) + "/8000/1", "nb", "0");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(1) + "/8000/1", "wb", "0");
					}
					editor.putString("C1", (String) codecAdapter.getItem(1));
				} else if (i == 2) {
					if (preferences.getBoolean((String) codecAdapter.getItem(2)
							+ "/8000/1", false)) {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(2) + "/8000/1", "nb", "80");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(2) + "/8000/1", "wb", "85");
						selected++;
					} else {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(2) + "/8000/1", "nb", "0");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(2) + "/8000/1", "wb", "0");
					}
					editor.putString("C2", (String) codecAdapter.getItem(2));
				} else if (i == 3) {
					if (preferences.getBoolean((String) codecAdapter.getItem(3)
							+ "/8000/1", false)) {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(3) + "/8000/1", "nb", "70");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(3) + "/8000/1", "wb", "75");
						selected++;
					} else {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(3) + "/8000/1", "nb", "0");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(3) + "/8000/1", "wb", "0");
					}
					editor.putString("C3", (String) codecAdapter.getItem(3));
				} else if (i == 4) {
					if (preferences.getBoolean((String) codecAdapter.getItem(4)
							+ "/8000/1", false)) {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(4) + "/8000/1", "nb", "60");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(4) + "/8000/1", "wb", "65");
						selected++;
					} else {
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(4) + "/8000/1", "nb", "0");
						codecPriorityStore.setCodecPriority((String) codecAdapter
								.getItem(4) + "/8000/1", "wb", "0");
					}
					editor.putString("C4", (String) codecAdapter.getItem(4));
				}
			}

			// The order and priorities are committed before the selection check, so they stay
			// saved even when the user is told to pick a codec and the screen stays open.
			editor.commit();
			if (selected == 0) {
				Toast.makeText(getApplicationContext(),
						"Please select at least one codec", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// A RemoteServiceException here is ignored and the stack restart still runs.
			try {
				applyCodecPriorities();
			} catch (RemoteServiceException e) {
			}
			try {
				// Stops and starts the stack through the service held in SipHome after the new
				// priorities have been set.
				SipHome.sipService.stopSipStack();
				SipHome.sipService.startSipStack();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			super.onBackPressed();
			return;
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.codecsettings);

		codecListView = (DragSortListView) findViewById(R.id.blf_list);
		saveButton = (Button) findViewById(R.id.btn_save);
		settings = new AppPreferences(getApplicationContext());

		preferences = getSharedPreferences("Codec_Pref", MODE_PRIVATE);

		// A Codec_size of 0 means no order has been saved yet, so the default five codecs are used
		// in the default order.
		int size = preferences.getInt("Codec_size", 0);
		if (size == 0) {
			codecNames.add("G729");
			codecNames.add("PCMU");
			codecNames.add("PCMA");
			codecNames.add("GSM");
			codecNames.add("speex");
		} else {
			for (int i = 0; i < size; i++) {
				// Rebuilds the saved order from keys C0 to C{size-1}; a missing key falls back to
				// "G729".
				codecNames.add(preferences.getString("C" + i, "G729"));
			}
		}
		// The codecs the stack has, by id, for applyCodecPriorities
		synchronized (availableCodecs) {
			// Filled only on the first creation in the process, so reordering later does not
			// change this list's contents, only the priorities written for each id.
			if (!codecsApplied) {
				for (Object name : codecNames) {
					availableCodecs.add(name + "/8000/1");
				}
				codecsApplied = true;
			}
		}
		// Writes each flag back with its current value, or with the default when absent: G729 on
		// and the others off. Existing choices survive and missing keys get created.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("G729/8000/1",
				preferences.getBoolean("G729/8000/1", true));
		editor.putBoolean("PCMU/8000/1",
				preferences.getBoolean("PCMU/8000/1", false));
		editor.putBoolean("PCMA/8000/1",
				preferences.getBoolean("PCMA/8000/1", false));
		editor.putBoolean("GSM/8000/1",
				preferences.getBoolean("GSM/8000/1", false));
		editor.putBoolean("speex/8000/1",
				preferences.getBoolean("speex/8000/1", false));
		editor.commit();

		// The adapter gets this activity twice, as context and as owner, and shows codecNames
		// using the checkable row layout.
		codecAdapter = new CodecListAdapter(this, this,
				R.layout.list_item_checkable, R.id.codec_title, codecNames);
		codecListView.setAdapter(codecAdapter);

		codecListView.setOnItemClickListener(new CodecItemClickListener(this));

		saveButton.setOnClickListener(new CodecSaveListener(this));

		// The drop and remove listeners were created as field initializers with this activity and
		// handle drag reordering and removal in the list.
		codecListView.setDropListener(dropListener);
		codecListView.setRemoveListener(removeListener);
	}
}
