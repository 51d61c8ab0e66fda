/*
 * Binds CallLogsActivity rows with alternating backgrounds and a contact photo for each row.
 * Backgrounds, row data, the photo lookup and the image loader all come from the activity's
 * fields, not from this adapter.
 */
package com.app.coocall.ui.calllog;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.app.coocall.R;

import java.util.HashMap;
import java.util.List;

class RemoteImageAdapter extends SimpleAdapter {

    final CallLogsActivity activity;

    RemoteImageAdapter(CallLogsActivity activity, Context context, List data,
                       int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);
        final int colorPos = position % activity.rowBackgrounds.length;
        v.setBackgroundResource(activity.rowBackgrounds[colorPos]);
        // Rows are read from activity.logs by position, so that list must match the data given to
        // the constructor.
        final HashMap<String, Object> templine = (HashMap<String, Object>) activity.logs.get(position);
        final String number = (String) templine.get("numberView");
        final ImageView imgRemote = (ImageView) v.findViewById(R.id.textView_remote_image);
        final Uri photoUri = activity.getPhotoUri(number);
        if (photoUri != null) {
            activity.imageLoader.displayImage(photoUri.toString(), imgRemote);
        } else {
            // Clearing the image matters because views are recycled, so an old photo would
            // otherwise remain.
            imgRemote.setImageBitmap(null);
        }
        return v;
    }
}
