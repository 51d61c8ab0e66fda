/*
 * Binds call-log rows, which are maps of strings, to list item views. Each row gets an alternating
 * background and an icon for its call type. A display name is then resolved in three steps: the
 * device contacts provider first, then the in-memory PhoneBookApi contact list, and finally the
 * row's own "numberView" value. The lookups return fields joined by "%24%", which getView splits
 * back apart. The chosen source is written into the contact_type view as "Native", "PBX" or
 * "Domain" plus an id, and CallLogItemClickListener later reads that text from the view.
 */
package com.app.coocall.ui.calllog;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.coocall.R;
import com.app.coocall.ui.api.CallLogApi;
import com.app.coocall.ui.api.PhoneBookApi;

import java.util.ArrayList;
import java.util.HashMap;

public class CallLogAdapter extends SimpleAdapter {
    /**
     * Two drawables used in turn. getView picks one with position % 2, so even rows are dark and
     * odd rows are light.
     */
    private int[] rowBackgrounds;
    static Context context;
    int orangeColor;
    int grayColor;
    int greenColor;
    ArrayList logs;

    public CallLogAdapter(Context context, ArrayList logs, int rowLayout,
                          String[] listCols, int[] itemViews) {
        super(context, logs, rowLayout, listCols, itemViews);
        this.rowBackgrounds = new int[2];
        this.orangeColor = R.color.orange;
        this.grayColor = R.color.gray;
        this.greenColor = R.color.green;
        this.logs = new ArrayList();

        this.rowBackgrounds[0] = R.drawable.contact_tabb_dark_bg;
        this.rowBackgrounds[1] = R.drawable.contact_tabb_light_bg;
        // The Context is static, so every construction replaces it, and getView in any instance
        // uses the Context of the adapter built most recently.
        CallLogAdapter.context = context;
        // The adapter reads rows from the same list it passed to SimpleAdapter, so a position in
        // getView always refers to the row SimpleAdapter is binding.
        this.logs = logs;
    }

    /**
     * Scans every PhoneBookApi contact and keeps the last one whose "numberView" equals the
     * number. It returns "name%24%yes" on a match and "number%24%no" otherwise. Each contact map
     * must hold a "numberView" value, because equals is called on it directly.
     */
    public static String lookupCachedName(String number) {
        String deviceContactName = String.valueOf(number) + "%24%" + "no";
        for (int i = 0; i < PhoneBookApi.contacts.size(); ++i) {
            final HashMap<String, String> contact = PhoneBookApi.contacts.get(i);
            deviceContactName = (contact.get("numberView").equals(number)) ? (String.valueOf(contact.get("nameView")) + "%24%" + "yes") : deviceContactName;
        }
        return deviceContactName;
    }

    /**
     * Returns three "%24%"-separated fields: name, "yes" and contact id on a match, or number,
     * "no" and "00" when nothing matches.
     */
    public static String lookupContactName(final String number, final Context mycontext) {
        String deviceContactName = String.valueOf(number) + "%24%" + "no" + "%24%" + "00";
        mycontext.getContentResolver();
        final Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        final String[] requestedColumns = {"display_name", "_id"};
        final Cursor cur = mycontext.getContentResolver().query(uri, requestedColumns, null, null, null);
        if (cur != null) {
            // Only the first matching contact row is used.
            if (cur.moveToNext()) {
                final String name = cur.getString(cur.getColumnIndexOrThrow("display_name"));
                final String id = cur.getString(cur.getColumnIndexOrThrow("_id"));
                deviceContactName = String.valueOf(name) + "%24%" + "yes" + "%24%" + id;
                cur.close();
            }
            else {
                cur.close();
            }
        }
        else {
            // With a null cursor the string grows to five fields, but getView reads only the first
            // three, so it sees the same number, "no" and "00" as the no-match case.
            deviceContactName = String.valueOf(deviceContactName) + "%24%" + "no" + "%24%" + "000";
        }
        return deviceContactName;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View v = super.getView(position, convertView, parent);
        final TextView numberView = (TextView) v.findViewById(R.id.number);
        final TextView nameView = (TextView) v.findViewById(R.id.name);
        final TextView dateView = (TextView) v.findViewById(R.id.date);
        final TextView notesView = (TextView) v.findViewById(R.id.notes);
        final ImageView img_calltype = (ImageView) v.findViewById(R.id.img_calltype);
        final ImageView img_callnotes = (ImageView) v.findViewById(R.id.img_callnotes);
        final TextView callid = (TextView) v.findViewById(R.id.id_call);
        final TextView contact_type = (TextView) v.findViewById(R.id.contact_type);
        final TextView callLof_Sipcallid = (TextView) v.findViewById(R.id.callLof_Sipcallid);
        final ImageView img_caller_images = (ImageView) v.findViewById(R.id.img_caller_images);
        // For example, position 5 gives 5 % 2 = 1, which selects the light background.
        final int colorPos = position % this.rowBackgrounds.length;
        v.setBackgroundResource(this.rowBackgrounds[colorPos]);
        // Icons and the number colour are set on every call because SimpleAdapter can hand back a
        // recycled convertView that still carries the previous row's state.
        img_caller_images.setBackgroundResource(R.drawable.user_icon);
        img_callnotes.setBackgroundResource(R.drawable.incall_notes);
        numberView.setTextColor(CallLogAdapter.context.getResources().getColor(R.color.blue));
        dateView.setTextColor(Color.BLACK);
        final HashMap<String, String> templine = (HashMap<String, String>) this.logs.get(position);
        // The row must hold a non-null call type. Any value other than incoming, outgoing or
        // missed gets the sipok icon.
        if (templine.get(CallLogApi.callTypeKey).equals("incoming")) {
            img_calltype.setBackgroundResource(R.drawable.call_incoming);
        }
        else if (templine.get(CallLogApi.callTypeKey).equals("outgoing")) {
            img_calltype.setBackgroundResource(R.drawable.call_outgoing);
        }
        else if (templine.get(CallLogApi.callTypeKey).equals("missed")) {
            img_calltype.setBackgroundResource(R.drawable.call_missed);
        }
        else {
            img_calltype.setBackgroundResource(R.drawable.sipok);
        }
        if (templine.get(CallLogApi.notesKey).length() == 0) {
            // INVISIBLE keeps the icon's space in the layout.
            img_callnotes.setVisibility(View.INVISIBLE);
        }
        else {
            img_callnotes.setVisibility(View.VISIBLE);
        }
        // The id_call view holds the raw number. CallLogItemClickListener reads it back to place a
        // call or to fill the notes screen.
        callid.setText((CharSequence) templine.get(CallLogApi.callNumberKey));
        callLof_Sipcallid.setText((CharSequence) templine.get(CallLogApi.callLogSipCallIdKey));
        // A contacts-provider query runs each time a row is bound.
        final String nameCheck = lookupContactName((String) templine.get(CallLogApi.callNumberKey), CallLogAdapter.context);
        // The split assumes at least three fields, which lookupContactName always produces. A name
        // that itself contains "%24%" would shift the fields.
        final String[] names = nameCheck.split("%24%");
        final String deviceName = names[0];
        final String isNative = names[1];
        final String id = names[2];
        if (isNative.equals("yes")) {
            numberView.setText(String.valueOf(deviceName) + "\n" + templine.get(CallLogApi.callNumberKey));
            nameView.setText(deviceName);
            // The "Native%24%id" text travels to CallLogDetailNotes as the "contacttype" extra.
            contact_type.setText("Native%24%" + id);
        }
        else if (isNative.equals("no")) {
            final String cachedCheck = lookupCachedName(templine.get(CallLogApi.callNumberKey));
            final String[] cachedNames = cachedCheck.split("%24%");
            final String cachedName = cachedNames[0];
            if (cachedNames[1].equals("yes")) {
                numberView.setText(String.valueOf(cachedName) + "\n" + templine.get(CallLogApi.callNumberKey));
                nameView.setText(cachedName);
                contact_type.setText("PBX%24%" + "000000");
            }
            else {
                // Neither lookup matched, so the row's "numberView" value is shown, which can
                // differ from the call number stored in id_call.
                numberView.setText((CharSequence) templine.get("numberView"));
                nameView.setText((CharSequence) templine.get("numberView"));
                contact_type.setText("Domain%24%" + "00");
            }
        }
        return v;
    }
}
