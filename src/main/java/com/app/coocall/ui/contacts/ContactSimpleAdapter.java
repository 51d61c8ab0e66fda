/*
 * SimpleAdapter that binds contact maps through the given keys and views and then styles each row.
 * The name text turns blue, the icon gets the generic user image and the row background alternates
 * between dark and light by position.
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

public class ContactSimpleAdapter extends SimpleAdapter {
    Context context;
    ArrayList items;
    private int[] rowColors = {R.drawable.contact_tabb_dark_bg, R.drawable.contact_tabb_light_bg};

    public ContactSimpleAdapter(Context context, ArrayList items, int textViewResourceId, String[] myKeys, int[] myViews) {
        super(context, items, textViewResourceId, myKeys, myViews);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With two backgrounds, even positions get the dark drawable and odd ones the light; e.g.
        // position 3 gives 3 % 2 = 1.
        int colorPos = position % this.rowColors.length;
        // super.getView does the key-to-view binding and recycling first, and the styling after it
        // is applied to both new and reused rows.
        View view = super.getView(position, convertView, parent);
        TextView textview = (TextView) view.findViewById(R.id.txt_contactname);
        ImageView icon_image = (ImageView) view.findViewById(R.id.list_image);
        textview.setTextColor(this.context.getResources().getColor(R.color.blue));
        icon_image.setBackgroundResource(R.drawable.user_icon);
        view.setBackgroundResource(this.rowColors[colorPos]);
        return view;
    }
}
