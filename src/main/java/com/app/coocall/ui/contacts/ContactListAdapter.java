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
	private int backgroundColors[] = new int[] { R.drawable.contact_tabb_dark_bg,
			R.drawable.contact_tabb_light_bg };
	Context context;
	ArrayList items = new ArrayList();

	public ContactListAdapter(Context context, ArrayList flist, int i, String as[], int ai[]) {
		super(context, flist, i, as, ai);
		this.context = context;
		items = flist;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = super.getView(i, view, viewgroup);
		TextView txt_type = (TextView) view1.findViewById(R.id.contact_detail_type);
		TextView txt_num = (TextView) view1.findViewById(R.id.contact_detail_number);
		ImageView imgview = (ImageView) view1
				.findViewById(R.id.contact_details_image_call);

		txt_type.setTextColor(context.getResources().getColor(R.color.blue));
		txt_num.setTextColor(context.getResources().getColor(R.color.blue));
		// alternate row backgrounds
		int j = i % backgroundColors.length;
		view1.setBackgroundResource(backgroundColors[j]);
		HashMap map = (HashMap) items.get(i);
		String s = (String) map.get("typeView");
		if ("Email".equals(s)) {
			imgview.setVisibility(View.INVISIBLE);
		} else {
			imgview.setVisibility(View.VISIBLE);
		}

		return view1;
	}
}
