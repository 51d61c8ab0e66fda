/*
 * Rebuilds the SIP account stored under database id 1 from AppConstants and shared preferences,
 * then sets the dialer to match the outcome. onPreExecute shows a wait footer. doInBackground runs
 * off the UI thread: when resultCode is 5 and both page login checks pass, it fills preferences
 * and page.sipProfile and then inserts or updates the account row. Its outcome is left in
 * resultCode. onPostExecute reads that code, chooses one of six dialer states, and starts or stops
 * the stack through SipHome.sipService. The footer and number field are static on Dialerpage, so
 * every page instance shares them.
 */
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
 * An AsyncTask instance can be executed only once, so RefreshClickListener builds a new one for
 * each refresh.
 */
class AccountSetupTask extends AsyncTask<Void, Void, Void> {
    AccountSetupTask(Dialerpage dialerpage) {
        page = dialerpage;
    }

    /**
     * The owning activity; its sipProfile and preferences are used both from the worker thread and
     * from the UI thread.
     */
    private final Dialerpage page;

    // 5 = account ready, 2 = inactive brandpin, 3 = wrong brandpin,
    // 1234 = subscriber check failed, 12345 = device check failed
    int resultCode = 1111;

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; the footer is hidden again at the start of
        // onPostExecute.
        Dialerpage.footerView.setVisibility(View.VISIBLE);
        Dialerpage.footerView.setText("" + page.resources.getString(R.string.please_wait));
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Loads the stored account into page.sipProfile, which the steps below change and then
            // write back.
            page.sipProfile = SipProfile.getProfileFromDbId(page.getApplicationContext(), 1, DBProvider.ACCOUNT_PROJECTION);
            if (resultCode == 5) {

                ApiConfig.accessToken = "YOUR_ACCESS_TOKEN";
                ApiConfig.tokenTime = "1382123884119";

                // The subscriber check runs first. A failure sets 1234, and a device failure sets
                // 12345. Either failure skips every preference and profile write.
                if (page.checkSubscriberLogin()) {
                    if (page.checkDeviceLogin()) {
                        // Stores false under att_transfer and add_call. The three API keys are
                        // first written as the text "null" and then replaced with the AppConstants
                        // defaults once the profile fields are filled.
                        page.preferences.setPreference("att_transfer", false);
                        page.preferences.setPreference("add_call", false);
                        page.preferences.setPreference("AppHeader", AppConstants.appHeader);
                        page.preferences.setPreference("APItarget", "null");
                        page.preferences.setPreference("OAuthClientId", "null");
                        page.preferences.setPreference("OAuthSecret", "null");
                        page.preferences.setPreference("SupportEmail", AppConstants.supportEmail);
                        page.preferences.setPreference("ptime", AppConstants.ptime.trim());
                        page.preferences.setPreference("vpn", AppConstants.vpn.trim());
                        page.preferences.setPreference("newkey", AppConstants.newKey.trim());
                        page.preferences.setPreference("en_pref", AppConstants.prefixEnabled);
                        page.preferences.setPreference("pref", AppConstants.prefix.trim());
                        page.preferences.setPreference("oldkey", AppConstants.oldKey.trim());

                        // A null or empty sipPort falls back to 2635. The value is stored only as
                        // text under sprt; unlike the ports below, it is not copied onto the
                        // profile.
                        if (AppConstants.sipPort == null || AppConstants.sipPort.length() == 0) {
                            page.preferences.setPreference("sprt", "2635");

                        } else {
                            page.preferences.setPreference("sprt", AppConstants.sipPort.trim());

                        }
                        // The RTP port goes both to the rtrp preference and to the profile. A
                        // non-numeric value makes parseInt throw NumberFormatException, which the
                        // catch at the end absorbs, leaving the later fields unset and the row
                        // unsaved.
                        if (AppConstants.rtpPort.trim() == null || AppConstants.rtpPort.trim().length() == 0) {
                            page.preferences.setPreference("rtrp", "4000");
                            page.sipProfile.rtpPort = Integer
                                    .parseInt("4000");
                        } else {
                            page.preferences.setPreference("rtrp", AppConstants.rtpPort.trim());
                            page.sipProfile.rtpPort = Integer
                                    .parseInt(AppConstants.rtpPort.trim());
                        }

                        // Same pattern for the re-registration interval: default 1800, stored
                        // under rereg and as regTimeout.
                        if (AppConstants.reRegisterInterval.trim() == null || AppConstants.reRegisterInterval.trim().length() == 0) {
                            page.preferences.setPreference("rereg", "1800");
                            page.sipProfile.regTimeout = Integer.parseInt("1800");
                        } else {
                            page.preferences.setPreference("rereg", AppConstants.reRegisterInterval.trim());
                            page.sipProfile.regTimeout = Integer.parseInt(AppConstants.reRegisterInterval.trim());
                        }

                        // The retry interval defaults to 5 and is set only on the profile; no
                        // preference is written for it.
                        if (AppConstants.regRetryInterval.trim() == null || AppConstants.regRetryInterval.trim().length() == 0) {
                            page.sipProfile.regRetryInterval = Integer.parseInt("5");
                        } else {
                            page.sipProfile.regRetryInterval = Integer.parseInt(AppConstants.regRetryInterval.trim());
                        }

                        // The registrar URI is the trimmed domain behind sip:, so domain
                        // example.net gives sip:example.net.
                        page.sipProfile.regUri = "sip:" + AppConstants.domain.trim();
                        page.sipProfile.realm = "*";
                        page.sipProfile.scheme = "Digest";
                        page.sipProfile.dataType = 0;

                        // Splitting sip:example.net on ':' gives [sip, example.net], so temp[1] is
                        // the host. A domain with a port, such as host:5060, would leave only host
                        // in temp[1].
                        String[] temp = page.sipProfile.regUri.split(":");

                        String accId = "<sip:"
                                + Uri.encode(page.preferences.getPreference("SIP_un", "")) + "@"
                                + temp[1].trim() + ">";
                        page.sipProfile.accId = accId;
                        // A single outbound proxy, given the same sip: prefix as the registrar.
                        page.sipProfile.proxies = new String[]{"sip:"
                                + AppConstants.proxy.trim()};
                        page.preferences.setPreference("APItarget", AppConstants.apiTargetDefault);
                        page.preferences.setPreference("OAuthClientId", AppConstants.oauthClientIdDefault);
                        page.preferences.setPreference("OAuthSecret", AppConstants.oauthSecretDefault);
                        page.preferences.setPreference("Token_url", AppConstants.tokenUrlDefault);

                        // tcp maps to 2, udp to 1, and any other value to 0. String.equals is
                        // case-sensitive, so TCP falls to 0.
                        if (AppConstants.transport.equals("tcp")) {
                            page.sipProfile.transport = 2;
                        } else if (AppConstants.transport.equals("udp")) {
                            page.sipProfile.transport = 1;
                        } else {
                            page.sipProfile.transport = 0;
                        }

                        // The code treats an id of -1 as a profile with no database row, so it
                        // inserts it. Any other id updates the row at ACCOUNT_ID_URI_BASE plus
                        // that id.
                        if (page.sipProfile.id == -1L) {
                            page.getContentResolver().insert(
                                    SipProfile.ACCOUNT_URI, page.sipProfile.getDbContentValues());
                        } else {
                            page.getContentResolver().update(
                                    ContentUris.withAppendedId(
                                            SipProfile.ACCOUNT_ID_URI_BASE,
                                            page.sipProfile.id),
                                    page.sipProfile.getDbContentValues(), null, null);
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
        // The task result is unused; onPostExecute learns the outcome only through resultCode.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after doInBackground returns, so the views can be changed here.
        Dialerpage.footerView.setVisibility(View.INVISIBLE);
        // Success re-enables the number field, clears sip_stop and then stops and starts the
        // stack, in that order, so it comes back up after the profile write.
        if (resultCode == 5) {
            page.accountChooser.statusText.setVisibility(View.VISIBLE);
            Dialerpage.numberEditText.setText("");
            Dialerpage.numberEditText.setClickable(true);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(true);
            page.preferences.setPreference("dialer_refresh_status",
                    true);
            page.preferences.setPreference("sip_stop", false);
            // sipService is static on SipHome. When it is null, only the preferences and field
            // change and the stack is not touched.
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                    SipHome.sipService.startSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 2) {
            Dialerpage.numberEditText.setText("Inactive Brandpin");
            Dialerpage.numberEditText.setClickable(false);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(false);
            page.accountChooser.statusText.setVisibility(View.GONE);
            page.preferences.setPreference("dialer_refresh_status",
                    false);
            page.preferences.setPreference("sip_stop", true);
            page.preferences.setPreference("account_status_register", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 3) {
            Dialerpage.numberEditText.setText("Wrong Brandpin");
            Dialerpage.numberEditText.setClickable(false);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(false);
            page.accountChooser.statusText.setVisibility(View.GONE);
            page.preferences.setPreference("dialer_refresh_status",
                    false);
            page.preferences.setPreference("sip_stop", true);
            page.preferences.setPreference("account_status_register", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 1234) {
            Dialerpage.numberEditText.setText(" " + page.getResources().getString(R.string.subscriber_error));
            Dialerpage.numberEditText.setClickable(false);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(false);
            page.accountChooser.statusText.setVisibility(View.GONE);
            page.preferences.setPreference("dialer_refresh_status",
                    false);
            page.preferences.setPreference("sip_stop", true);

            page.preferences.setPreference("account_status_register", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == 12345) {
            Dialerpage.numberEditText.setText(page.getResources().getString(R.string.device_error));
            Dialerpage.numberEditText.setClickable(false);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(false);
            page.accountChooser.statusText.setVisibility(View.GONE);
            page.preferences.setPreference("dialer_refresh_status",
                    false);
            page.preferences.setPreference("sip_stop", true);
            page.preferences.setPreference("account_status_register", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Any other code lands here, including the initial 1111 and a code left unchanged by
            // an exception. Unlike the branches above, it sets dialer_refresh_status to true.
            Dialerpage.numberEditText.setText("Server Error");
            Dialerpage.numberEditText.setClickable(false);
            Dialerpage.numberEditText.setFocusable(false);
            Dialerpage.numberEditText.setEnabled(false);
            page.accountChooser.statusText.setVisibility(View.GONE);
            page.preferences.setPreference("dialer_refresh_status",
                    true);
            page.preferences.setPreference("sip_stop", true);
            page.preferences.setPreference("account_status_register", false);
            if (SipHome.sipService != null) {
                try {
                    SipHome.sipService.stopSipStack();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs for every outcome, re-enabling the button that RefreshClickListener disabled before
        // starting this task.
        page.refreshButton.setClickable(true);
        page.applyDialpadTheme();
    }
}
