package com.app.coocall.ui.dialpad;

import android.content.ContentUris;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.RemoteException;
import android.view.View;

import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.netsapiens.api.ApiConfig;

/**
 * Sets up the SIP account off the UI thread. resultCode is written in doInBackground and read in
 * onPostExecute, which AsyncTask runs on the UI thread after the background work finishes.
 */
class AccountSetupTask extends AsyncTask<Void, Void, Void> {
    AccountSetupTask(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    // 5 = account ready, 2 = inactive brandpin, 3 = wrong brandpin,
    // 1234 = subscriber check failed, 12345 = device check failed
    int resultCode = 1111;

    /**
     * Runs on the UI thread before doInBackground, so the progress text is visible while setup
     * runs.
     */
    @Override
    protected void onPreExecute() {
        Dialerpage.progressText.setVisibility(View.VISIBLE);
        Dialerpage.progressText.setText("" + page.context.getString(R.string.please_wait));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Loads the profile with database id 1, and every step below edits this object before
            // saving it. Any exception in this block is swallowed, and resultCode keeps its
            // current value.
            page.account = SipProfile.getProfileFromDbId(page.getApplicationContext(), 1, DBProvider.ACCOUNT_PROJECTION);
            // Setup work runs only while resultCode is 5. Any other value skips straight to
            // onPostExecute.
            if (resultCode == 5) {

                ApiConfig.accessToken = "YOUR_ACCESS_TOKEN";
                ApiConfig.tokenTime = "1382123884119";

                // The device check runs only after the subscriber check passes. They fail with
                // 1234 and 12345 respectively.
                if (page.isSubscriberValid()) {
                    if (page.isDeviceValid()) {
                        page.prefs.setPreference("att_transfer", false);
                        page.prefs.setPreference("add_call", false);
                        page.prefs.setPreference("AppHeader", AppConstants.appHeader);
                        // These three are first stored as the string "null" and overwritten
                        // further down. If a step in between throws, "null" stays stored.
                        page.prefs.setPreference("APItarget", "null");
                        page.prefs.setPreference("OAuthClientId", "null");
                        page.prefs.setPreference("OAuthSecret", "null");
                        page.prefs.setPreference("SupportEmail", AppConstants.supportEmail);
                        page.prefs.setPreference("ptime", AppConstants.ptime.trim());
                        page.prefs.setPreference("vpn", AppConstants.vpn.trim());
                        page.prefs.setPreference("newkey", AppConstants.newKey.trim());
                        page.prefs.setPreference("en_pref", AppConstants.prefixEnabled);
                        page.prefs.setPreference("pref", AppConstants.prefix.trim());
                        page.prefs.setPreference("oldkey", AppConstants.oldKey.trim());

                        // A whitespace-only sipPort takes the else branch and stores an empty
                        // string.
                        if (AppConstants.sipPort == null || AppConstants.sipPort.length() == 0) {
                            page.prefs.setPreference("sprt", "2635");

                        } else {
                            page.prefs.setPreference("sprt", AppConstants.sipPort.trim());

                        }
                        // A blank value falls back to 4000. Otherwise the trimmed value must parse
                        // as an int; a NumberFormatException aborts the rest of setup and keeps
                        // the preferences already written.
                        if (AppConstants.rtpPort.trim() == null || AppConstants.rtpPort.trim().length() == 0) {
                            page.prefs.setPreference("rtrp", "4000");
                            page.account.rtpPort = Integer
                                    .parseInt("4000");
                        } else {
                            page.prefs.setPreference("rtrp", AppConstants.rtpPort.trim());
                            page.account.rtpPort = Integer
                                    .parseInt(AppConstants.rtpPort.trim());
                        }

                        // Same rule as the RTP port, with 1800 as the default registration
                        // timeout.
                        if (AppConstants.reregInterval.trim() == null || AppConstants.reregInterval.trim().length() == 0) {
                            page.prefs.setPreference("rereg", "1800");
                            page.account.regTimeout = Integer.parseInt("1800");
                        } else {
                            page.prefs.setPreference("rereg", AppConstants.reregInterval.trim());
                            page.account.regTimeout = Integer.parseInt(AppConstants.reregInterval.trim());
                        }

                        // The retry interval defaults to 5 and is kept only on the account, never
                        // in preferences.
                        if (AppConstants.retryInterval.trim() == null || AppConstants.retryInterval.trim().length() == 0) {
                            page.account.retryInterval = Integer.parseInt("5");
                        } else {
                            page.account.retryInterval = Integer.parseInt(AppConstants.retryInterval.trim());
                        }

                        page.account.regUri = "sip:" + AppConstants.domain.trim();
                        page.account.realm = "*";
                        page.account.scheme = "Digest";
                        page.account.dataType = 0;

                        // Splitting on ':' makes temp[1] the host. "sip:example.org" gives
                        // "example.org", and "sip:example.org:5060" also gives "example.org",
                        // dropping the port.
                        String[] temp = page.account.regUri.split(":");

                        String formatted1 = "<sip:"
                                + Uri.encode(page.prefs.getPreference("SIP_un", "")) + "@"
                                + temp[1].trim() + ">";
                        page.account.accId = formatted1;
                        page.account.proxies = new String[]{"sip:"
                                + AppConstants.proxy.trim()};
                        page.prefs.setPreference("APItarget", AppConstants.apiTarget);
                        page.prefs.setPreference("OAuthClientId", AppConstants.oauthClientId);
                        page.prefs.setPreference("OAuthSecret", AppConstants.oauthSecret);
                        page.prefs.setPreference("Token_url", AppConstants.tokenUrl);

                        // The match is case-sensitive: "tcp" maps to 2, "udp" to 1, and anything
                        // else, including "TCP", to 0.
                        if (AppConstants.transport.equals("tcp")) {
                            page.account.transport = 2;
                        } else if (AppConstants.transport.equals("udp")) {
                            page.account.transport = 1;
                        } else {
                            page.account.transport = 0;
                        }

                        // Id -1 marks a profile with no row yet, so it is inserted; otherwise the
                        // existing row is updated by its id.
                        if (page.account.id == -1L) {
                            page.getContentResolver().insert(
                                    SipProfile.ACCOUNT_URI, page.account.getDbContentValues());
                        } else {
                            page.getContentResolver().update(
                                    ContentUris.withAppendedId(
                                            SipProfile.ACCOUNT_ID_URI_BASE,
                                            page.account.id),
                                    page.account.getDbContentValues(), null, null);
                        }
                    } else {
                        resultCode = 12345;
                    }
                } else {
                    resultCode = 1234;
                }
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Runs on the UI thread. Each branch sets the dial field and SIP preferences for one result,
     * and all branches end by re-enabling refresh.
     */
    @Override
    protected void onPostExecute(Void result) {
        Dialerpage.progressText.setVisibility(View.INVISIBLE);
        // On success, SIP is stopped then started again after the account was saved. This restart
        // is skipped when SipHome.sipService is null.
        if (resultCode == 5) {
            page.accountStatus.statusText.setVisibility(View.VISIBLE);
            Dialerpage.digitsText.setText("");
            Dialerpage.digitsText.setClickable(true);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(true);
            page.prefs.setPreference("dialer_refresh_status",
                    true);
            page.prefs.setPreference("sip_stop", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSip();
                    SipHome.sipService.startSip();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 2) {
            Dialerpage.digitsText.setText("Inactive Brandpin");
            Dialerpage.digitsText.setClickable(false);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(false);
            page.accountStatus.statusText.setVisibility(View.GONE);
            page.prefs.setPreference("dialer_refresh_status",
                    false);
            page.prefs.setPreference("sip_stop", true);
            page.prefs.setPreference("account_status_register", false);
            try {
                SipHome.sipService.stopSip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 3) {
            Dialerpage.digitsText.setText("Wrong Brandpin");
            Dialerpage.digitsText.setClickable(false);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(false);
            page.accountStatus.statusText.setVisibility(View.GONE);
            page.prefs.setPreference("dialer_refresh_status",
                    false);
            page.prefs.setPreference("sip_stop", true);
            page.prefs.setPreference("account_status_register", false);
            try {
                SipHome.sipService.stopSip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 1234) {
            Dialerpage.digitsText.setText(" " + page.getResources().getString(R.string.subscriber_error));
            Dialerpage.digitsText.setClickable(false);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(false);
            page.accountStatus.statusText.setVisibility(View.GONE);
            page.prefs.setPreference("dialer_refresh_status",
                    false);
            page.prefs.setPreference("sip_stop", true);

            page.prefs.setPreference("account_status_register", false);
            try {
                SipHome.sipService.stopSip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (resultCode == 12345) {
            Dialerpage.digitsText.setText(page.getResources().getString(R.string.device_error));
            Dialerpage.digitsText.setClickable(false);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(false);
            page.accountStatus.statusText.setVisibility(View.GONE);
            page.prefs.setPreference("dialer_refresh_status",
                    false);
            page.prefs.setPreference("sip_stop", true);
            page.prefs.setPreference("account_status_register", false);
            try {
                SipHome.sipService.stopSip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Any other code, including the initial 1111, lands here. Unlike the other failures,
            // it leaves dialer_refresh_status true.
            Dialerpage.digitsText.setText("Server Error");
            Dialerpage.digitsText.setClickable(false);
            Dialerpage.digitsText.setFocusable(false);
            Dialerpage.digitsText.setEnabled(false);
            page.accountStatus.statusText.setVisibility(View.GONE);
            page.prefs.setPreference("dialer_refresh_status",
                    true);
            page.prefs.setPreference("sip_stop", true);
            page.prefs.setPreference("account_status_register", false);
            try {
                SipHome.sipService.stopSip();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Runs for every outcome. RefreshClickListener disables this button before starting the
        // task.
        page.refreshButton.setClickable(true);
        page.onRefreshFinished();
    }
}
