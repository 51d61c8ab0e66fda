/*
 * Builds the phone book download request from the stored SIP account and keeps the state that the
 * load and download tasks share. The constructor opens the PBX contacts database and loads the
 * account with id 1. downloadPhonebook derives the host, username and password MD5 from it and
 * starts a PhonebookDownloadTask. contactList and contactsDb are static, so each new manager
 * replaces the database handle that every task sees.
 */
package com.app.coocall.ui.contacts;

import android.content.Context;
import android.net.Uri;

import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.db.PbxContactsDatabase;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class PhonebookManager {

	/**
	 * Used by the download task as a temporary buffer before the contacts are written to
	 * contactsDb.
	 */
	public static final ArrayList contactList	=	new ArrayList();
	public static PbxContactsDatabase contactsDb	=	null	;
	ContactsDatabase contactsDatabase =	null;	
	Context context	=	null;
	PhonebookDownloadTask downloadTask = null; 
	private ContactsDatabaseLoadTask loadTask = null;
	SipProfile profile	=	null;
	String host;
	String username;
	String password;
	
	public PhonebookManager(Context _context) 
	{
		this.context	=	_context;
		contactsDb		=	new PbxContactsDatabase(this.context);
		// The profile is read once here. downloadPhonebook assumes it and its fields are non-null.
		profile = SipProfile.getProfileFromDbId(this.context, 1, DBProvider.ACCOUNT_PROJECTION);
		
	}

	
	/**
	 * Returns the lowercase hex MD5 of the message's bytes in the platform default charset, or an
	 * empty string if MD5 is unavailable.
	 */
	public static final String md5Hex(String message) {
        try {
            MessageDigest md =
                MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();
            StringBuilder hex = new StringBuilder();
            for (byte element : hash) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff" and
                // not "ffffffff".
                String result = Integer.toHexString(0xFF & element);
                // A byte such as 0x0a gives "a" and is padded to "0a", so the result is always 32
                // characters.
                while (result.length() < 2) {
                    // zero-pad short ones
                    result = "0" + result;
                }
                hex.append(result);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

	
	public void downloadPhonebook()
	{
		
			String url;
			
			// The fields are reread on each call, so account changes made after construction take
			// effect only if the profile object itself was updated.
			host =  profile.regUri;
			username = profile.username.trim();
			password = profile.password.trim();
			
			// keep only the part after the first ":"
			if (host.indexOf(":") != -1)
				host=host.split(":")[1].toString().trim();
			
			String password_md5 = md5Hex(password);
			
			// The server is reached on port 4242 over plain HTTP, and only the MD5 of the password
			// is sent.
			url	=	"http://" + host + ":"+"4242" 
										+ "/cgi-bin/CoocallSrvCgi?" + "action=phone_book_download&" + "username="
										+ Uri.encode(username) + "&" + "password_md5="
										+ password_md5;
				// A new task is created on every call because an AsyncTask can be executed only
				// once.
				downloadTask = new PhonebookDownloadTask(this);
				downloadTask.execute( new String[] { url } );	
		
	}
		
}
