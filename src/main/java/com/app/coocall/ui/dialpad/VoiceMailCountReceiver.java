/*
 * Updates the dialpad's voicemail badge from broadcasts. APP_VM_count shows it with the
 * numberOfMessages extra as its text, APP_VM_count_GONE hides it, and other actions are ignored.
 */
package com.app.coocall.ui.dialpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class VoiceMailCountReceiver extends BroadcastReceiver {
    VoiceMailCountReceiver(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.app.coocall.APP_VM_count")) {
            // An exception while showing or filling the badge is caught and only printed, so the
            // receiver itself does not fail.
            try {
                page.voicemailCountView.setVisibility(View.VISIBLE);
                page.voicemailCountView.setText(intent
                        .getStringExtra("numberOfMessages"));
            } catch (Exception e) {
                System.out
                        .println("Application is Updated error");
            }
        } else if (action
                .equals("com.app.coocall.APP_VM_count_GONE")) {
            // Uses GONE rather than INVISIBLE, so the hidden badge also gives up its layout space.
            page.voicemailCountView.setVisibility(View.GONE);
        }
    }
}
