/*
 * Draws each codec row from the default ArrayAdapter view. It sets the row's check box from the
 * stored "name/8000/1" preference, which reads as off when absent, and cycles the row background
 * through the activity's backgroundIds.
 */
package com.app.coocall.ui.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.app.coocall.R;

import java.util.List;

class CodecListAdapter extends ArrayAdapter {
	private final CodecSettings codecSettings;

	CodecListAdapter(CodecSettings codecSettings, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
		this.codecSettings = codecSettings;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.codec_check);
		checkBox.setChecked(codecSettings.preferences.getBoolean(new StringBuilder(String
				.valueOf((String) codecSettings.codecNames.get(position))).append("/8000/1")
				.toString(), false));
		// Position is reduced only after the codec lookup above; with two background ids, rows 0,
		// 1, 2 and 3 get ids 0, 1, 0 and 1.
		position %= codecSettings.backgroundIds.length;
		view.setBackgroundResource(codecSettings.backgroundIds[position]);
		return view;
	}
}
