/*
 * Renders the voicemail list rows. getView inflates or reuses a row and colors its text black for
 * "Inbox" items and light gray otherwise. It alternates two background drawables by position, then
 * fills the date view with the formatted duration and the content view with the message time.
 * getItem and getItemId return placeholders, so callers read items from the list they passed in.
 */
package com.app.coocall.ui.netsapiens.api;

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

public class VoiceMailListAdapter extends BaseAdapter{
	
	Context context;
	ArrayList voiceMails;
	private int[] rowBackgrounds = 
    	{
    		R.drawable.contact_tabb_dark_bg,
    		R.drawable.contact_tabb_light_bg
    	};
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater=null;
	ArrayList cachedItems = new ArrayList();
    
	public VoiceMailListAdapter(Context ctx, ArrayList list) {
		this.context = ctx;
		this.voiceMails = list;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	 /**
	  * Builds "HH:MM:SS" plus two trailing spaces, each part zero-padded to two digits. Under 60
	  * seconds only seconds are set: 42 gives "00:00:42  ". Otherwise hours is total/3600, minutes
	  * is total/60 and seconds is the remainder: 125 gives "00:02:05  ".
	  */
	 private String formatDuration(long totalSeconds) {
		 long hours = 0, minutes = 0, seconds = totalSeconds;
		 String res = "";
		 if (totalSeconds >= 60) {
			 long temp = totalSeconds;
			 hours = temp / 3600;
			 minutes = temp / 60;
			 long tempMins = minutes * 60;
			 seconds = temp - tempMins;
			 }
		 String hs = String.valueOf(hours), ms = String.valueOf(minutes),
		 ss = String.valueOf(seconds);
		 if (hs.length() == 1)
           hs = "0" + String.valueOf(hours); 
         if (ms.length() == 1)
           ms = "0" + String.valueOf(minutes);
         if (ss.length() == 1)
           ss = "0" + String.valueOf(seconds);        
         res = hs + ":" + ms + ":" + ss + "  ";
         return res;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (voiceMails != null && voiceMails.size() > 0) {
			return voiceMails.size();
		}
		return 0;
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
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.voicemaillist_item, null);

		TextView textViewRemote = (TextView) vi.findViewById(R.id.screen_tab_sms_item_textView_remote); // remote name text/title
		TextView textViewContent = (TextView) vi.findViewById(R.id.screen_tab_sms_item_textView_content);
		TextView textViewData = (TextView) vi.findViewById(R.id.screen_tab_sms_item_textView_date);
		textViewRemote.setText(((VoiceMailItem) voiceMails.get(position)).getOrigMailbox());
		
		if(((VoiceMailItem) voiceMails.get(position)).getType().equalsIgnoreCase("Inbox")) {
			
			textViewRemote.setTextColor(Color.BLACK);
			textViewContent.setTextColor(Color.BLACK);
			textViewData.setTextColor(Color.BLACK);
			
		} else {
			
			textViewRemote.setTextColor(context.getResources().getColor(R.color.light_gray));
			textViewContent.setTextColor(context.getResources().getColor(R.color.light_gray));
			textViewData.setTextColor(context.getResources().getColor(R.color.light_gray));
		}
		
		// Even positions get the first drawable, odd positions the second.
		final int rowTypeIndex = position % rowBackgrounds.length;
		vi.setBackgroundResource(rowBackgrounds[rowTypeIndex]);
		// The date view shows the duration, the content view shows the date
		textViewData.setText(formatDuration(Long.parseLong(((VoiceMailItem) voiceMails.get(position)).getDuration())));
		String origDate = ((VoiceMailItem) voiceMails.get(position)).getOrigDate();
		// origDate is epoch seconds, scaled here to milliseconds for Date.
		long milliSeconds = Long.parseLong(origDate)*1000;
		
		TimeZone timeZone = Calendar.getInstance().getTimeZone();
		SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		formatter.setTimeZone(timeZone);
		String saveDate = formatter.format( new Date(milliSeconds)); 
		SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(); 
		// The time is rendered in the device's current zone and read back; if that parse fails,
		// date keeps the current time set just above.
		try {
		date = sourceFormat.parse(saveDate);
		} catch (ParseException e) {
		e.printStackTrace();
		}
		// The final display drops seconds and switches to a 12-hour clock with an AM/PM marker.
		SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
		String formattedDate = targetFormat.format(date);
		textViewContent.setText(formattedDate);
		
		return vi;
	}
	
}
