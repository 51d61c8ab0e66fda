package com.app.coocall.widgets;

import com.app.coocall.api.SipProfile;

/**
 * The account shown by an AccountChooserButton changed.
 */
public interface AccountChangeListener {
	/** profile is null when no account is selected. */
	void onProfileSelected(SipProfile profile);
}
