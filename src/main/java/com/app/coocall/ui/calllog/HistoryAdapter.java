/*
 * Binds call-history rows with SimpleAdapter's column mapping, then decorates each bound row. It
 * looks up the row's number in the activity's adapterRows list and asks the activity for that
 * contact's photo. A found photo goes onto the row's image view as a 100-pixel circular bitmap.
 * The row then gets a background from the activity's tabBackgrounds array, in rotation.
 */
package com.app.coocall.ui.calllog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.app.coocall.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//Custom adapter for list view
class HistoryAdapter extends SimpleAdapter {

    /**
     * Source of adapterRows, the photo loader and tabBackgrounds. adapterRows is indexed by the
     * same position as the data handed to super, so the two lists must stay in the same order.
     */
    final CallLogs_historyActivity activity;

    HistoryAdapter(CallLogs_historyActivity callLogs_historyActivity, Context context,
                          List<? extends Map<String, String>> data, int resource, String[] from,
                          int[] to) {
        super(context, data, resource, from, to);
        this.activity = callLogs_historyActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = super.getView(position, convertView, parent);
        // The number comes from activity.adapterRows under the "numberView" key, not from the text
        // already bound into the row.
        String phoneNumber = ((HashMap<String, String>) activity.adapterRows
                .get(position)).get("numberView");
        ImageView remoteImageView = (ImageView) mView.findViewById(R.id.textView_remote_image);
        remoteImageView.setVisibility(View.GONE);
        if (remoteImageView != null) {
            try {
                if (activity.loadContactPhoto(phoneNumber) != null) {
                    remoteImageView.setImageBitmap(CallLogs_historyActivity
                            .toCircleBitmap(
                                    activity.loadContactPhoto(phoneNumber), 100));
                } else {
                    remoteImageView.setImageBitmap(null);
                }

            } catch (Exception ex) {
            }
        }

        // Setting different background colors to list item to differentiate
        // between items
        int currentBackgroundResourceID = activity.tabBackgrounds[position
                                                                        % activity.tabBackgrounds.length];
        mView.setBackgroundResource(currentBackgroundResourceID);
        return mView;
    }
}
