/*
 * Backs the "more" menu list with one row per string in items. Each row gets a blue label, an icon
 * picked by position and an alternating dark or light background.
 */
package com.app.coocall.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.coocall.R;

import java.util.ArrayList;

public class MoreListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int[] rowBackgrounds = { R.drawable.contact_tabb_dark_bg,
			R.drawable.contact_tabb_light_bg };
	ArrayList  items;
	Context context;
	/**
	 * One icon per menu position, so items must hold at most four entries for the lookup in
	 * getView to stay in range.
	 */
	int[] icons={R.drawable.user_settings,R.drawable.ringtone_settings,R.drawable.codec_settings_icon,R.drawable.language_settings_icon};
 public  MoreListAdapter (Context context, ArrayList  items) {
	this.context = context;
	this.items = items;
 }

@Override
public int getCount() {
	return items.size();
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {
	
	// The inflater is fetched on the first row and reused after that.
	if (inflater == null)
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	

	if (convertView == null) {
		// Recycled rows are reused as they are; label, icon and background are all reset below, so
		// nothing carries over from another row.
		convertView = inflater.inflate(R.layout.aa_simple_list_item, null);
	}
	TextView tab_name = (TextView) convertView.findViewById(R.id.txt_contactname);
	ImageView img=(ImageView)convertView.findViewById(R.id.list_image);
	tab_name.setTextColor(context.getResources().getColor(R.color.blue));
	tab_name.setText((CharSequence)items.get(position));
	
	img.setBackgroundResource(icons[position]);
	// Even rows get the dark background and odd rows the light one.
	int colorPos = position % rowBackgrounds.length;
	convertView.setBackgroundResource(rowBackgrounds[colorPos]);
	return convertView;
}
}
