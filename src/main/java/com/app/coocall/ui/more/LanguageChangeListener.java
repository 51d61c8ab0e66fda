/*
 * Applies a choice from the language dialog. The picked index is mapped to a language code stored
 * as "CurrentLanguage" and "LanguageChanged" is set. The dialog is then closed and SipHome is
 * relaunched without animation so the screens are rebuilt.
 */
package com.app.coocall.ui.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.app.coocall.ui.SipHome;

class LanguageChangeListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener moreItemClickListener;

	 LanguageChangeListener(MoreItemClickListener moreItemClickListener) {
		this.moreItemClickListener = moreItemClickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Indexes must match lang_array in MoreItemClickListener, 0 for English through 6 for
		// "vi"; any other index falls back to "en".
		if (which == 0)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "en");
		else if (which == 1)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "zh");
		else if (which == 2)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "ms");
		else if (which == 3)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "pt");
		else if (which == 4)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "th");
		else if (which == 5)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "in");
			else if (which == 6)
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "vi");
			else
			moreItemClickListener.moreListFragment.prefs.setString("CurrentLanguage", "en");

		moreItemClickListener.moreListFragment.prefs.setBoolean("LanguageChanged",true);
		dialog.dismiss();
		//finish current activity and start it again - to bring it to current screen
		moreItemClickListener.moreListFragment.finish();
		Intent i = new Intent(moreItemClickListener.moreListFragment.getApplicationContext() ,
				SipHome.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		moreItemClickListener.moreListFragment.startActivity(i);
		// Zero transitions here, together with FLAG_ACTIVITY_NO_ANIMATION above, make the switch
		// appear instant.
		moreItemClickListener.moreListFragment.overridePendingTransition(0, 0);
	}
}
