/*
 * List adapter for BLF presence rows. Each item is a CallRecord whose name and number fill the two
 * text views and whose date field carries a presence state that picks the status icon. Rows
 * alternate dark and light backgrounds by position, and the ringing state makes the icon pulse
 * with a repeating fade.
 */
package com.app.coocall.ui.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.ui.calllog.CallRecord;

import java.util.ArrayList;

public class BlfListAdapter extends BaseAdapter {
    /**
     * Static, so one inflater is shared by all instances and is reassigned each time an adapter is
     * constructed.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList items;
    private int[] rowColors = {R.drawable.contact_tabb_dark_bg, R.drawable.contact_tabb_light_bg};

    public BlfListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (this.items == null || this.items.size() <= 0) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Reuses the recycled row when the list supplies one and inflates a new row only
        // otherwise.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.blf_list_item, null);
        }
        TextView text = (TextView) vi.findViewById(R.id.textView_remote);
        TextView text2 = (TextView) vi.findViewById(R.id.textView_remote_number);
        ImageView icon_call = (ImageView) vi.findViewById(R.id.blf_status_image);
        // Position modulo 2 picks the background: even rows get the dark drawable and odd rows the
        // light one; e.g. position 5 gives index 1.
        vi.setBackgroundResource(this.rowColors[position % this.rowColors.length]);
        String number = ((CallRecord) this.items.get(position)).getNumber();
        text.setText(((CallRecord) this.items.get(position)).getName());
        text2.setVisibility(View.VISIBLE);
        text2.setText(number);
        // The date field holds a presence string here and is matched case-insensitively; a null,
        // empty or unrecognised value leaves the icon as it was.
        String date = ((CallRecord) this.items.get(position)).getDate();
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        if (date != null && date.length() > 0) {
            if (date.equalsIgnoreCase("Ready")) {
                icon_call.setImageResource(R.drawable.blf_online);
                icon_call.clearAnimation();
            } else if (date.equalsIgnoreCase("Not online")) {
                icon_call.setImageResource(R.drawable.blf_offline);
                icon_call.clearAnimation();
            } else if (date.equalsIgnoreCase("On the phone")) {
                icon_call.setImageResource(R.drawable.blf_busy);
                icon_call.clearAnimation();
            } else if (date.equalsIgnoreCase("Ringing")) {
                icon_call.setImageResource(R.drawable.blf_ring);
                // Fades alpha from 1 to 0 over 500 ms and then reverses, repeating forever, so the
                // ringing icon pulses once a second.
                animation.setDuration(500);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                icon_call.startAnimation(animation);
            } else if (date.equalsIgnoreCase("On hold")) {
                icon_call.setImageResource(R.drawable.blf_hold);
                icon_call.clearAnimation();
            }
        }
        return vi;
    }
}
