/*
 * Acts on a tapped detail row of ScreenInCallPBXalert and then finishes the screen. For non-email
 * rows it strips "+" and "-" from the number and checks that the SIP service is bound and
 * registration reads "Registered". It then either transfers the current call to sip:number@domain
 * and hangs it up, or places a new call for the add-call flow. Email rows only close the screen.
 * The static ScreenInCallPBXalert.callStarted is shared state that blocks a second outgoing call.
 */
package com.app.coocall.ui.contacts;

import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.coocall.R;
import com.app.coocall.ui.SipHome;

class PbxDetailClickListener implements AdapterView.OnItemClickListener {
    final ScreenInCallPBXalert pbxAlert;

    PbxDetailClickListener(ScreenInCallPBXalert pbxAlert) {
        this.pbxAlert = pbxAlert;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String type = ((TextView) view.findViewById(R.id.contact_detail_type)).getText().toString();
        // E.g. "+44-20-1234" becomes "44201234" before it is dialed or put into a SIP URI.
        String number = ((TextView) view.findViewById(R.id.contact_detail_number)).getText().toString().replace("+", "").replace("-", "");
        String sipdomain = this.pbxAlert.sipProfile.domain;
        if (!type.equals("Email")) {
            try {
                String regStatus = this.pbxAlert.prefs.getString("reg_status", "null");
                if (SipHome.sipService != null && regStatus.equals("Registered")) {
                    // Any call type other than "AddCall", including null, goes to the transfer
                    // check, and only "Transfer" acts there.
                    if (!"AddCall".equals(this.pbxAlert.callType)) {
                        // A call id of "-1" means there is no current call, so no transfer is
                        // attempted.
                        if ("Transfer".equals(this.pbxAlert.callType) && !this.pbxAlert.callId.equals("-1")) {
                            // The transfer is sent before the hang-up on the same call id.
                            SipHome.sipService.transferCall(Integer.parseInt(this.pbxAlert.callId), "sip:" + number + "@" + sipdomain);
                            SipHome.sipService.hangUp(Integer.parseInt(this.pbxAlert.callId), 0);
                        }
                    } else if (number.length() <= 25) {
                        // Only one outgoing call may be started from this screen at a time
                        if (!ScreenInCallPBXalert.callStarted) {
                            // The add-call type sets a preference flag before dialing:
                            // att_transfer for AttndTrnsfr and add_call for Normal; other values
                            // set neither.
                            if (this.pbxAlert.addCallType != null && this.pbxAlert.addCallType.equals("AttndTrnsfr")) {
                                this.pbxAlert.prefs.putBoolean("att_transfer", true);
                            }
                            if (this.pbxAlert.addCallType != null && this.pbxAlert.addCallType.equals("Normal")) {
                                this.pbxAlert.prefs.putBoolean("add_call", true);
                            }
                            // Set before makeCall, so any later tap skips dialing.
                            ScreenInCallPBXalert.callStarted = true;
                            SipHome.sipService.makeCall(number, 1, null);
                        }
                    } else {
                        Toast.makeText(this.pbxAlert.getApplicationContext().getApplicationContext(), "Selected number is too Long", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this.pbxAlert.getApplicationContext().getApplicationContext(), "Please Register", Toast.LENGTH_SHORT).show();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Runs on every path, including email rows, rejected numbers, missing registration and
        // RemoteException.
        this.pbxAlert.finish();
    }
}
