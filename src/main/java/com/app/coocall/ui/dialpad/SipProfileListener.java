/*
 * Single-method callback that receives a SipProfile account.
 */
package com.app.coocall.ui.dialpad;

import com.app.coocall.api.SipProfile;

public interface SipProfileListener {
	public void onProfileLoaded(SipProfile account);
}
