/*
 * Sends an "unhold" request for the call's SIP call id through CallApiClient, using the stored API
 * and login credentials. On success it sets "call_record_hold" back to false, undoing what
 * HoldRecordTask records; on failure only a message is printed and the flag keeps its value.
 */
package com.app.coocall.ui.incall;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.ui.netsapiens.api.CallApiClient;

class UnholdRecordTask implements Runnable {

	private final String apiUrl;
	private final String clientId;
	private final SipCallSession session;
	private final String domain;
	private final String user;
	private final String clientSecret;
	private final String loginUrl;
	private final String loginUser;
	private final String loginPassword;
	final InCallActivity activity;

	/**
	 * The values are stored as given and checked nowhere in this class.
	 */
	UnholdRecordTask(InCallActivity incallActivity, String apiUrlValue, String clientIdValue,
			SipCallSession sipCallSession, String domainValue, String userValue, String clientSecretValue,
			String loginUrlValue, String loginUserValue, String loginPasswordValue) {
		activity = incallActivity;
		apiUrl = apiUrlValue;
		clientId = clientIdValue;
		session = sipCallSession;
		domain = domainValue;
		user = userValue;
		clientSecret = clientSecretValue;
		loginUrl = loginUrlValue;
		loginUser = loginUserValue;
		loginPassword = loginPasswordValue;
	}

	@Override
	public void run() {
		try {
			// The flag changes only after sendCallRequest returns without throwing.
			CallApiClient.sendCallRequest(user, domain, session.getSipCallId(), "unhold", apiUrl, clientId,
					clientSecret, loginUrl, loginUser, loginPassword);
			activity.prefs.setPreferenceBoolean("call_record_hold", false);
			return;
		} catch (Exception exception) {
			System.out
					.println("Exception in Reading the Account_balance");
		}
	}
}
