package com.app.coocall.ui.more;

import android.content.DialogInterface;
import android.content.Intent;

import com.app.coocall.ui.SipHome;

class LanguageChangeListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener fragment;

	 LanguageChangeListener(MoreItemClickListener fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Indexes follow lang_array in MoreItemClickListener. An index outside 0 to 6 falls back
		// to "en".
		if (which == 0)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "en");
		else if (which == 1)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "zh");
		else if (which == 2)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "ms");
		else if (which == 3)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "pt");
		else if (which == 4)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "th");
		else if (which == 5)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "in");
			else if (which == 6)
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "vi");
			else
			fragment.moreListFragment.prefs.setString("CurrentLanguage", "en");

		// Stored with the language code before the restart below.
		fragment.moreListFragment.prefs.setBoolean("LanguageChanged",true);
		dialog.dismiss();
		//finish current activity and start it again - to bring it to current screen
		fragment.moreListFragment.finish();
		Intent i = new Intent(fragment.moreListFragment.getApplicationContext() ,
				SipHome.class);
		// Together with overridePendingTransition(0, 0), this removes both the exit and enter
		// animations so the restart looks like an in-place refresh.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		fragment.moreListFragment.startActivity(i);
		fragment.moreListFragment.overridePendingTransition(0, 0);
	}
}
