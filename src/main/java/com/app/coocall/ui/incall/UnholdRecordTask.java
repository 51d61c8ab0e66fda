package com.app.coocall.ui.incall;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.netsapiens.api.CallApiClient;

/**
 * Sends an unhold request for the call and clears the hold flag in preferences.
 */
class UnholdRecordTask implements Runnable {

	private final String server;
	private final String token;
	private final SipCallSession session;
	private final String domain;
	private final String user;
	private final String device;
	private final String origin;
	private final String destination;
	private final String accountId;
	final InCallActivity activity;

	UnholdRecordTask(InCallActivity incallActivity, String serverValue, String tokenValue,
			SipCallSession sipCallSession, String domainValue, String userValue, String deviceValue,
			String originValue, String destinationValue, String accountIdValue) {
		activity = incallActivity;
		server = serverValue;
		token = tokenValue;
		session = sipCallSession;
		domain = domainValue;
		user = userValue;
		device = deviceValue;
		origin = originValue;
		destination = destinationValue;
		accountId = accountIdValue;
	}

	@Override
	public void run() {
		try {
			// Uses the SIP call id, not the service call id.
			CallApiClient.sendCallRequest(user, domain, session.getSipCallId(), "unhold", server, token, device,
					origin, destination, accountId);
			// The flag is cleared only when the request did not throw, so a failed request leaves
			// it unchanged.
			activity.prefs.setPreferenceBoolean("call_record_hold", false);
			return;
		} catch (Exception exception) {
			System.out
					.println("Exception in Reading the Account_balance");
		}
	}
}
