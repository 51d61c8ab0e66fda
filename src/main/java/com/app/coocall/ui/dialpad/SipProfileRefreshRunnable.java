/*
 * Reloads configuration for the account stored under id 1. It passes that account's display name,
 * username and password, together with Splash.opxmlLink, to AppConstants.loadConfig.
 */
package com.app.coocall.ui.dialpad;

import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.Splash;

class SipProfileRefreshRunnable implements Runnable {
    SipProfileRefreshRunnable(DialerFragment fragment) {
        this.fragment=fragment;
    }
    private final DialerFragment fragment;
    @Override
    public void run() {
        // getActivity() supplies the context, so the fragment must still be attached when this
        // runs. A null profile skips the reload.
        SipProfile profile = SipProfile.getProfileFromDbId(
                fragment.getActivity(), 1,
                DBProvider.ACCOUNT_PROJECTION);
        if (profile != null)
            AppConstants.loadConfig(Splash.opxmlLink,
                    profile.displayName, profile.username,
                    profile.password);
    }
}
