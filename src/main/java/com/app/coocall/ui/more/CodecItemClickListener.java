/*
 * Toggles a codec's enabled flag when its row is tapped. It flips the row's check box, stores the
 * new state in the settings preferences under the codec name plus "/8000/1", and marks the
 * settings as changed.
 */
package com.app.coocall.ui.more;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.app.coocall.R;

class CodecItemClickListener implements AdapterView.OnItemClickListener{
	private final CodecSettings codecSettings;

	CodecItemClickListener(CodecSettings codecSettings) {
		this.codecSettings = codecSettings;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		
		// Set on every tap, even one that puts the box back to its earlier state.
		codecSettings.changed = true;
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.codec_check);
		SharedPreferences.Editor editor = codecSettings.preferences.edit();
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			// Same key that CodecListAdapter and CodecSaveListener read; for example "G729"
			// becomes "G729/8000/1".
			editor.putBoolean(new StringBuilder(String
					.valueOf((String) codecSettings.codecNames.get(position)))
					.append("/8000/1").toString(), false);
			editor.commit();
		} else {
			checkBox.setChecked(true);
			editor.putBoolean(new StringBuilder(String
					.valueOf((String) codecSettings.codecNames.get(position)))
					.append("/8000/1").toString(), true);
			editor.commit();
		}
	}
}
