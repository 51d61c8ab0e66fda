/*
 * Dispatches taps on the four-entry "more" menu. Nothing opens while the stored "totalCalls" count
 * is above zero. Otherwise position 0 opens the user info screen, depending on the first byte of
 * "abc.txt"; 1 shows a ring/vibrate dialog backed by RingerModeListener; 2 starts CodecSettings;
 * and 3 shows a language dialog handled by LanguageChangeListener. The dialog listeners receive
 * this object.
 */
package com.app.coocall.ui.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.UserInfoActivity;

import java.io.FileInputStream;

class MoreItemClickListener implements AdapterView.OnItemClickListener{
	/**
	 * Read by LanguageChangeListener to reach the activity's prefs and to finish and restart it.
	 */
	final MoreListFragment moreListFragment;

	MoreItemClickListener(MoreListFragment moreListFragment) {
		this.moreListFragment = moreListFragment;
	}
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {
			moreListFragment.prefs.getString("reg_status", "null");
			// Stored as text and parsed here; the default "0" lets the menu open when no count was
			// ever saved.
			int total_call = Integer.parseInt(moreListFragment.prefs
					.getString("totalCalls", "0"));
			if (total_call > 0) {
				Toast.makeText(
						moreListFragment.getApplicationContext(),
						"" + moreListFragment.resources.getString(R.string.pleasedissconectcallfirst),
						Toast.LENGTH_LONG).show();
			} else {
				Intent intent = null;

				switch (position) {
				case 0:
					// disable option if call is active
					int i = 0;
					try {
						FileInputStream fis = moreListFragment.openFileInput("abc.txt");

						// only the first byte is needed
						while ((i = fis.read()) != -1) {
							break;
						}
						fis.close();
					} catch (Exception e) {
						System.out.println("exception in siphome file");
					}

					// Both 0 and -1 let the screen open; any other first byte shows the short
					// toast instead.
					if (i == 0 || i == -1) {
						// Set here as well as in MoreOptions.onCreate.
						MoreOptions.isVisible=true;
						intent = new Intent(moreListFragment.getApplicationContext(),UserInfoActivity.class);
						moreListFragment.startActivity(intent);
						}
						else{
							Toast.makeText(
									moreListFragment.getApplicationContext(),
									"" + moreListFragment.resources.getString(R.string.pleasedissconectcallfirst),
									Toast.LENGTH_SHORT).show();
									}
					break;
				case 1:
					AudioManager audio = (AudioManager) moreListFragment.getSystemService(Context.AUDIO_SERVICE);
					AlertDialog.Builder ringtoneDialog = new AlertDialog.Builder(moreListFragment);
					ringtoneDialog.setTitle(moreListFragment.resources
							.getString(R.string.ringtone_settings));

					// Stays 0 (ring) for any mode other than vibrate, silent included.
					int select = 0;
					// This item order fixes what RingerModeListener's which means: 0 ring, 1
					// vibrate.
					final String[] ringType = { moreListFragment.resources.getString(R.string.ring), moreListFragment.resources.getString(R.string.vibrate) };
					switch (audio.getRingerMode()) {

					case AudioManager.RINGER_MODE_VIBRATE:
						select = 1;

						break;
					case AudioManager.RINGER_MODE_NORMAL:
						select = 0;

						break;
					}
					ringtoneDialog.setSingleChoiceItems(ringType, select,
							new RingerModeListener(
									MoreItemClickListener .this , audio))
							.setCancelable(true)
							.setNeutralButton(R.string.cancel,
									new RingerCancelListener(MoreItemClickListener.this)).show();
					break;
				case 2:

					intent = new Intent(moreListFragment.getApplicationContext(),
							CodecSettings.class);
					moreListFragment.startActivity(intent);
					break;
				case 3:
					// Only the other labels come from resources; "English" is fixed text in
					// lang_array.
					AlertDialog.Builder LanguageDialog = new AlertDialog.Builder(
							moreListFragment);
					LanguageDialog.setTitle(moreListFragment.resources
							.getString(R.string.languagesettings));

					// list of language which can support
					final String Lang_chinese = "" + moreListFragment.resources
							.getString(R.string.language_chinese);
					final String Lang_malay = "" + moreListFragment.resources
							.getString(R.string.language_malay);
					final String Lang_portugese = ""+ moreListFragment.resources
							.getString(R.string.language_portugese);
					final String Lang_thai = ""+ moreListFragment.resources
							.getString(R.string.language_thai);
					final String Lang_in = ""+ moreListFragment.resources
							.getString(R.string.language_indonesia);
						final String Lang_vi = ""+ moreListFragment.resources
							.getString(R.string.language_vitnam);
					// An unknown stored code leaves selected_lang at 0, so English is preselected.
					String Cur_lang = moreListFragment.prefs.getString(
							"CurrentLanguage", "en");
					int selected_lang = 0;

					if (Cur_lang.equals("en"))
						selected_lang = 0;
					else if (Cur_lang.equals("zh"))
						selected_lang = 1;
					else if (Cur_lang.equals("ms"))
						selected_lang = 2;
					else if (Cur_lang.equals("pt"))
						selected_lang = 3;
					else if (Cur_lang.equals("th"))
						selected_lang = 4;
					else if (Cur_lang.equals("in"))
						selected_lang = 5;
						else if (Cur_lang.equals("vi"))
						selected_lang = 6;
					// The order must line up with the index mapping in LanguageChangeListener; for
					// example index 3 is Lang_portugese and is saved as "pt".
					final String[] lang_array = { "English", Lang_chinese, Lang_malay,
							Lang_portugese,Lang_thai,Lang_in,Lang_vi };
					LanguageDialog.setSingleChoiceItems(lang_array,
							selected_lang,
							new LanguageChangeListener(MoreItemClickListener.this))
							.setCancelable(true)
							.setNeutralButton(R.string.cancel,
									new LanguageCancelListener(MoreItemClickListener.this)).show();

					break;

				default:
					break;
				}

			}

		}
	
}
