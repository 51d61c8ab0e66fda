package com.app.coocall.api;

/**
 * Who is at the far end of a call, as its SIP address names it.
 */
public class CallerInfo {
	public String displayName;
}
