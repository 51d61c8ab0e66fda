/*
 * Downloads the call history from the server's CGI API and turns each comma-separated line into a
 * map tagged outgoing, incoming or missed. The maps are collected in the shared static callLogs
 * list. fetchCallLogs returns a status code for the caller to branch on, and formatDate builds the
 * end-date query value.
 */
package com.app.coocall.ui.api;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;

public class CallLogApi {
    /**
     * Shared result list of raw HashMaps that fetchCallLogs appends to and never clears, so a
     * caller that refetches must clear it first or rows repeat.
     */
    public static final ArrayList callLogs = new ArrayList();
    
    /**
     * These are map keys for each parsed entry; they are mutable statics, so changing one moves
     * where later parses store values, and the literal "numberView" key is written alongside them.
     */
    public static String callNumberKey = "callnumberView";
    public static String callNameKey = "callnameView";
    public static String callTypeKey = "calltypeView";
    public static String callRecordKey = "callRecordView";
    public static String nameViewKey = "nameView";
    public static String durationKey = "durationView";
    public static String notesKey = "notesView";
    public static String callLogSipCallIdKey = "callLogSIPCallIDView";
    
   
    /**
     * Returns 0 for an empty body, 1 after parsing, 2 for a response code other than 200, and 3 on
     * any exception; getInputStream throws for error statuses, so those usually end as 3 rather
     * than 2.
     */
    public static int fetchCallLogs(final String host, final String username, String password) {
        final StringBuffer sb = new StringBuffer();
        try {
            // The query range runs from a fixed start date to today, formatted as yyyy-MM-dd in
            // the default time zone.
            final String url = "http://" + host + "/cgi-bin/zycooapi.cgi?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&action=calllogs&startdate=2014-07-11&enddate=" + formatDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            InputStreamReader reader = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
            int result = reader.read();
            while (result != -1) {
                sb.append((char)result);
                result = reader.read();
            }
            if (httpURLConnection.getResponseCode() == 200) {
                final String response = sb.toString().trim();
                if (response.length() == 0) {
                    return 0;
                }
                final StringTokenizer stringTokenizer = new StringTokenizer(response, "\n");
                while (stringTokenizer.hasMoreElements()) {
                    final String line = stringTokenizer.nextElement().toString();
                    // Uses fields 0, 1, 2 and 4 and skips field 3; a line with fewer than five
                    // fields throws and the method returns 3, with the earlier rows already added.
                    final String[] split = line.split(",");
                    final HashMap hashMap = new HashMap();
                    // Second field is the callee: anyone other than this user means the call was placed by us
                    if (!split[1].equals(username)) {
                        hashMap.put(callTypeKey, "outgoing");
                        hashMap.put(callNameKey, split[0]);
                        hashMap.put(callNumberKey, split[1]);
                        hashMap.put("numberView", split[1]);
                        hashMap.put(nameViewKey, split[2]);
                        hashMap.put(durationKey, split[4]);
                        hashMap.put(notesKey, "");
                    }else if (split[1].equals(username) && !split[4].equals("0")) {
                        // Keeps the text after the last space of field 0 and strips the angle
                        // brackets, so "Desk <1001>" gives "1001"; with no space, lastIndexOf is
                        // -1 and the whole field is used.
                        final String number = split[0].substring(split[0].lastIndexOf(" ") + 1).replace("<", "").replace(">", "");
                        hashMap.put(callTypeKey, "incoming");
                        hashMap.put(callNameKey, split[1]);
                        hashMap.put(callNumberKey, number);
                        hashMap.put("numberView", number);
                        hashMap.put(nameViewKey, split[2]);
                        hashMap.put(durationKey, split[4]);
                        hashMap.put(notesKey, "");
                    }else {
                        final String number = split[0].substring(split[0].lastIndexOf(" ") + 1).replace("<", "").replace(">", "");
                        hashMap.put(callTypeKey, "missed");
                        hashMap.put(callNameKey, split[1]);
                        hashMap.put(callNumberKey, number);
                        hashMap.put("numberView", number);
                        hashMap.put(nameViewKey, split[2]);
                        hashMap.put(durationKey, split[4]);
                        hashMap.put(notesKey, "");
                    }
                    CallLogApi.callLogs.add(hashMap);
                }
                // Reverses the whole list, including earlier contents, so the last line received
                // comes first.
                Collections.reverse(CallLogApi.callLogs);
                return 1;
            }
            return 2;
        }
        catch (Exception ex) {
            System.out.println("error ::  " + ex.getLocalizedMessage());
            return 3;
        }
    }
    
    
    /**
     * Formats an epoch-millisecond time with a new SimpleDateFormat on each call, using the
     * default locale and time zone.
     */
    public static String formatDate(final long timeInMillis, final String pattern) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return simpleDateFormat.format(calendar.getTime());
    }
    
}
