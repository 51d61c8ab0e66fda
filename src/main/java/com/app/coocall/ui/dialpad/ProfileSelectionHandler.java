/*
 * Passes a profile picked in the chooser back to the fragment's account chooser as an id.
 */
package com.app.coocall.ui.dialpad;

import com.app.coocall.api.SipProfile;
import com.app.coocall.widgets.AccountChangeListener;

class ProfileSelectionHandler implements AccountChangeListener {
    ProfileSelectionHandler(DialerFragment fragment) {
        this.fragment=fragment;
    }
    private final DialerFragment fragment;

    @Override
    public void onProfileSelected(SipProfile profile) {
        // A null profile maps to -1, the same id AccountSetupTask treats as having no database
        // row.
        long accountId = (profile != null) ? profile.id : -1;
        fragment.accountChooser.setSelectedAccount(accountId);
    }
}
