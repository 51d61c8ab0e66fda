package com.app.coocall.ui.incall;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.netsapiens.api.CallApiClient;

/**
 * Sends a hold request for the call and records the hold in preferences.
 */
class HoldRecordTask implements Runnable {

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

	HoldRecordTask(InCallActivity incallActivity, String serverValue, String tokenValue,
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
			CallApiClient.sendCallRequest(user, domain, session.getSipCallId(), "hold_orig", server, token, device,
					origin, destination, accountId);
			// The flag is set only when the request did not throw, so a failed request leaves it
			// unchanged.
			activity.prefs.setPreferenceBoolean("call_record_hold", true);
			return;
		} catch (Exception exception) {
			System.out
					.println("Exception in Reading the Account_balance");
		}
	}
}
