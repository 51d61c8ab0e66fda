/*
 * Keeps the server's phone book in the shared static contacts list through its CGI API.
 * loadContacts appends one name/number map per response line and sorts the list by name.
 * addContact and updateContact send a change and, on HTTP 200, clear the list and reload it, so
 * the list follows the server after each successful edit.
 */
package com.app.coocall.ui.api;

import java.io.DataInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.StringTokenizer;

public class PhoneBookApi {
	/**
	 * loadContacts appends to this list without clearing it, while add and update clear it before
	 * reloading; each map holds "nameView" and "numberView".
	 */
	public static final ArrayList<HashMap<String, String>> contacts = new ArrayList<HashMap<String, String>>();
    /**
     * Public and non-final, so any code can replace the sort order that loadContacts applies.
     */
    public static Comparator nameComparator = new NameComparator();

    /**
     * Returns nothing: any failure is only printed, which keeps whatever rows were already added
     * and skips the sort, and an empty response adds no rows.
     */
    public static void loadContacts(final String host, final String username, final String password) {
        StringBuffer sb = new StringBuffer();  
        try {
            final String url = "http://" + host + "/cgi-bin/zycooapi.cgi?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&action=allpbcontact";
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            InputStreamReader reader = new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8");
            int ch = reader.read();
            while (ch != -1) {
                sb.append((char) ch);
                ch = reader.read();
            }
            // The response code is checked only after the body is read; getInputStream throws for
            // error statuses, so those end in the catch block.
            if (httpURLConnection.getResponseCode() == 200) {
                final String response = sb.toString().trim();
                // Each line is "name|number"
                final StringTokenizer stringTokenizer = new StringTokenizer(response, "\n");
                while (stringTokenizer.hasMoreElements()) {
                    final String nextToken = stringTokenizer.nextElement().toString();                    
                    // The pipe is escaped because split takes a regular expression; a line with no
                    // pipe has no split[1] and throws.
                    final String[] split = nextToken.split("\\|");                   
                    final HashMap hashMap = new HashMap();
                    // Decodes only %23 and %20, so "Sales%20Desk%23" becomes "Sales Desk#", and
                    // any other escapes stay as sent.
                    hashMap.put("nameView", split[0].replace("%23", "#").replace("%20", " "));
                    hashMap.put("numberView", split[1]);
                    PhoneBookApi.contacts.add(hashMap);
                }
                Collections.sort(PhoneBookApi.contacts, PhoneBookApi.nameComparator);
            }
        }
        catch (Exception e) {
            System.out.println("error ::  " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns true only on HTTP 200; the reload that follows reports no failure, so true does not
     * mean the list was refilled.
     */
    public static boolean addContact(final String host, final String username, final String password, final String name, final String phoneNumber) {
        final StringBuffer sb = new StringBuffer();
        try {
            final String url = "http://" + host + "/cgi-bin/zycooapi.cgi?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&action=addpbcontact&phusername=" + URLEncoder.encode(name) + "&phonenum=" + URLEncoder.encode(phoneNumber, "UTF-8");
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            // The body is read but only printed, so it does not affect the result.
            DataInputStream dataInputStream = new DataInputStream(httpURLConnection.getInputStream());
            int ch = dataInputStream.read();
            while (ch != -1) {
                sb.append((char) ch);
                ch = dataInputStream.read();
            }
            if (httpURLConnection.getResponseCode() == 200) {
                System.out.println("value ::  " + sb.toString().trim());
                // Cleared first because loadContacts appends.
                PhoneBookApi.contacts.clear();
                loadContacts(host, username, password);
                return true;
            }
            return false;
        }
        catch (Exception e) {
            System.out.println("error ::  " + e.getLocalizedMessage());
            return false;
        }
    }

    /**
     * Finds the contact to change by oldPhoneNumber and sends the new name and number; the return
     * value and the reload work as in addContact.
     */
    public static boolean updateContact(final String host, final String username, final String password, final String oldPhoneNumber, final String name, final String phoneNumber) {
        final StringBuffer sb = new StringBuffer();
        try {
            final String url = "http://" + host + "/cgi-bin/zycooapi.cgi?username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&action=updatepbcontactuser&oldphonenum=" + URLEncoder.encode(oldPhoneNumber, "UTF-8") + "&phusername=" + URLEncoder.encode(name) + "&phonenum=" + URLEncoder.encode(phoneNumber, "UTF-8");
            final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
            DataInputStream dataInputStream = new DataInputStream(httpURLConnection.getInputStream());
            int ch = dataInputStream.read();
            while (ch != -1) {
                sb.append((char) ch);
                ch = dataInputStream.read();
            }
            if (httpURLConnection.getResponseCode() == 200) {
                System.out.println("value ::  " + sb.toString().trim());
                PhoneBookApi.contacts.clear();
                loadContacts(host, username, password);
                return true;
            }
            return false;
        }
        catch (Exception e) {
            System.out.println("error ::  " + e.getLocalizedMessage());
            return false;
        }
    }
}
