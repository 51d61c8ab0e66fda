package com.app.coocall.widgets;

/**
 * What an EditSipUri holds: the typed SIP URI or number and the account to call it from.
 */
public class SipUriValue {
	private final String phoneNumber;
	private final long id;

	public SipUriValue(String phoneNumber, long id) {
		this.phoneNumber = phoneNumber;
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/** The account's row id; -1 for none. */
	public long getId() {
		return id;
	}
}
