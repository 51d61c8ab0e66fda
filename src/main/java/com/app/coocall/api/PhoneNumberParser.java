package com.app.coocall.api;

/**
 * Reads the remote party of a call from its SIP address, "Name" &lt;sip:number@host&gt; or sip:number@host.
 */
public final class PhoneNumberParser {

	/** The display name, or the number when the address has none. */
	public static CallerInfo parse(String uri) {
		CallerInfo info = new CallerInfo();
		int lt = uri.indexOf('<');
		String name = lt > 0 ? uri.substring(0, lt).replace("\"", "").trim() : "";
		info.displayName = name.length() > 0 ? name : formatForDisplay(uri);
		return info;
	}

	/** The number (user part) of the address: "sip:101@host" gives "101". */
	public static String formatForDisplay(CharSequence uri) {
		String s = uri.toString().replaceFirst("^.*<", "").replaceFirst(">.*$", "");
		s = s.substring(s.indexOf(':') + 1);
		int at = s.indexOf('@');
		return at < 0 ? s : s.substring(0, at);
	}
}
