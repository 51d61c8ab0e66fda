package com.app.coocall.utils;

/**
 * An account's registration as the SIP service last reported it.
 */
public class RegistrationStatus {
	/** The SIP service has the account (it registers it or has tried to). */
	public boolean active;
	/** R.string.acct_registered or acct_registering, else the registrar's answer ("Forbidden", "Request Timeout"...). */
	public String statusText;
}
