/*
 * Turns a list of CallRecord objects into recordedlist_item rows. Each row shows the caller and
 * callee, a formatted duration and a local date and time, on alternating dark and light
 * backgrounds. getCount reports the size of the record list, and getView reads records by
 * position. getItem always returns null and getItemId always returns 0, so callers have to work
 * from the position.
 */
package com.app.coocall.ui.more;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.coocall.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class RecordingListAdapter extends BaseAdapter
{

    /**
     * This field is static and every constructor reassigns it, so all adapters share the inflater
     * of the one created most recently.
     */
    private static LayoutInflater inflater = null;
    Context context;
    ArrayList items;
    /**
     * Indexed by position modulo 2, so even rows get the dark background and odd rows the light
     * one.
     */
    private int rowBackgrounds[] = {
        R.drawable.contact_tabb_dark_bg, R.drawable.contact_tabb_light_bg
    };
    ArrayList records;

    public RecordingListAdapter(Context context1, ArrayList arraylist)
    {
        items = new ArrayList();
        context = context1;
        records = arraylist;
        inflater = (LayoutInflater)context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Turns seconds into HH:MM:SS followed by two spaces. For 3725, hours are 1, minutes are 62 %
     * 60 = 2 and seconds are 3725 - 3720 = 5, which gives 01:02:05. Below 60, only the seconds are
     * set, so 45 gives 00:00:45. Hours are not capped, so 100 hours print as 100:00:00.
     */
    private String formatDuration(long l)
    {
        long l1;
        long l2;
        long l3;
        if(l >= 60L)
        {
            l2 = l / 60L;
            l3 = l / 3600L;
            l1 = l - 60L * l2;
            l2 = l2 % 60L;
        } else
        {
            l1 = l;
            l2 = 0L;
            l3 = 0L;
        }
        String s = String.valueOf(l3);
        if(String.valueOf(l3).length() == 1)
            s = (new StringBuilder()).append("0").append(String.valueOf(l3)).toString();
        String s1 = String.valueOf(l2);
        if(String.valueOf(l2).length() == 1)
            s1 = (new StringBuilder()).append("0").append(String.valueOf(l2)).toString();
        String s2 = String.valueOf(l1);
        if(String.valueOf(l1).length() == 1)
            s2 = (new StringBuilder()).append("0").append(String.valueOf(l1)).toString();
        return (new StringBuilder()).append(s).append(":").append(s1).append(":").append(s2).append("  ").toString();
    }

    public static boolean isNumeric(String s)
    {
        // Accepts an optional sign followed by at least one digit, so an empty string or a decimal
        // fails.
        return s.matches("[+-]?\\d+");
    }

    public int getCount()
    {
        // A null or empty list reports zero rows.
        if(records != null && records.size() > 0)
            return records.size();
        else
            return 0;
    }

    public Object getItem(int i)
    {
        return null;
    }

    public long getItemId(int i)
    {
        return 0L;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Recycled rows are reused, and the text, colours and background set below overwrite what
        // the earlier row left.
        if(view == null)
            view = inflater.inflate(R.layout.recordedlist_item, null);
        TextView textview = (TextView)view.findViewById(R.id.screen_tab_sms_item_textView_remote);
        TextView textview1 = (TextView)view.findViewById(R.id.screen_tab_sms_item_textView_content);
        TextView textview2 = (TextView)view.findViewById(R.id.screen_tab_sms_item_textView_date);
        textview.setTextColor(Color.BLACK);
        textview1.setTextColor(Color.BLACK);
        textview2.setTextColor(Color.BLACK);
        textview.setText((new StringBuilder()).append("From: ").append(((CallRecord)records.get(i)).getCaller()).append("  To: ").append(((CallRecord)records.get(i)).getCallee()).toString());
        int j = i % rowBackgrounds.length;
        view.setBackgroundResource(rowBackgrounds[j]);
        String s = ((CallRecord)records.get(i)).getDuration();
        // A missing duration shows 00 rather than the full H:M:S form.
        String s1 = "00";
        if(s != null)
            s1 = formatDuration(Long.parseLong(s));
        if(((CallRecord)records.get(i)).getType().equalsIgnoreCase("one_touch"))
            textview2.setText("");
        else
            textview2.setText(s1);
        new Date();
        try
        {
            String s2 = ((CallRecord)records.get(i)).getTimestamp();
            if(isNumeric(s2))
            {
                // The timestamp is in seconds, while Date takes milliseconds.
                long l = 1000L * Long.parseLong(s2);
                TimeZone timezone = Calendar.getInstance().getTimeZone();
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                simpledateformat.setTimeZone(timezone);
                // Formatting and then parsing with the same pattern and zone gives back the same
                // instant to the second. A ParseException is only logged and leaves the date view
                // with its earlier text.
                Date date1 = simpledateformat.parse(simpledateformat.format(new Date(l)));
                // Displayed in 12-hour form with an AM/PM marker, so 14:05 shows as 02:05 PM.
                textview1.setText(new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(date1));
            } else
            {
                textview1.setText("");
            }
        }
        catch(ParseException parseexception)
        {
            parseexception.printStackTrace();
        }
        return view;
    }
}
