/*
 * Adapts contact detail rows, given as maps, into list views. On top of the standard SimpleAdapter
 * binding it gives each row a striped background and blue text, and hides the call icon on email
 * rows.
 */
package com.app.coocall.ui.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.coocall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListAdapter extends SimpleAdapter {
	/**
	 * Two drawables, so rows alternate between dark and light backgrounds.
	 */
	private int backgroundColors[] = new int[] { R.drawable.contact_tabb_dark_bg,
			R.drawable.contact_tabb_light_bg };
	Context context;
	/**
	 * Holds the same row list passed to the superclass, so getView can read each row's "typeView"
	 * entry.
	 */
	ArrayList items = new ArrayList();

	public ContactListAdapter(Context context, ArrayList rows, int resource, String from[], int to[]) {
		super(context, rows, resource, from, to);
		this.context = context;
		items = rows;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView txt_type = (TextView) view.findViewById(R.id.contact_detail_type);
		TextView txt_num = (TextView) view.findViewById(R.id.contact_detail_number);
		ImageView imgview = (ImageView) view
				.findViewById(R.id.contact_details_image_call);

		// Colours are set on every call because convertView may be a recycled row.
		txt_type.setTextColor(context.getResources().getColor(R.color.blue));
		txt_num.setTextColor(context.getResources().getColor(R.color.blue));
		// alternate row backgrounds
		int j = position % backgroundColors.length;
		view.setBackgroundResource(backgroundColors[j]);
		HashMap map = (HashMap) items.get(position);
		String type = (String) map.get("typeView");
		// Email rows have nothing to call, so the call icon is hidden but still takes up its
		// space.
		if ("Email".equals(type)) {
			imgview.setVisibility(View.INVISIBLE);
		} else {
			imgview.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
