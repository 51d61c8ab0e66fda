/*
 * Opens a single-choice language dialog for the UserInfoActivity, with the entry for the stored
 * CurrentLanguage code preselected. Choosing an item goes to a LanguageSelectListener and the
 * neutral Cancel button goes to a DialogDismissListener; each is given this listener.
 */
package com.app.coocall.ui;

import android.app.AlertDialog;
import android.view.View;

import com.app.coocall.R;

class LanguageSettingsDialogListener implements View.OnClickListener {
	final UserInfoActivity activity;

	LanguageSettingsDialogListener(UserInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.resources.getString(R.string.languagesettings));

		String items[] = {
				"English",
				activity.resources.getString(R.string.language_chinese),
				activity.resources.getString(R.string.language_malay),
				activity.resources.getString(R.string.language_portugese),
				activity.resources.getString(R.string.language_thai),
				activity.resources.getString(R.string.language_indonesia),
				activity.resources.getString(R.string.language_vitnam) };

		String currentLanguage = activity.preferences.getString("CurrentLanguage",
				"en");
		// Codes map to item positions in the array order above: en 0, zh 1, ms 2, pt 3, th 4, in
		// 5, vi 6. Any other code, say fr, keeps 0 and preselects English.
		int index = 0;
		if (currentLanguage.equals("en")) {
			index = 0;

		} else if (currentLanguage.equals("zh")) {
			index = 1;
		} else if (currentLanguage.equals("ms")) {
			index = 2;
		} else if (currentLanguage.equals("pt")) {
			index = 3;
		} else if (currentLanguage.equals("th")) {
			index = 4;
		} else if (currentLanguage.equals("in")) {
			index = 5;
		} else if (currentLanguage.equals("vi")) {
			index = 6;
		}

		builder.setSingleChoiceItems(items, index,
				new LanguageSelectListener(this)).setCancelable(true)
				.setNeutralButton(R.string.cancel, new DialogDismissListener(this))
				.show();
	}
}
