/*
 * Runs when the quit timer fires and reads the totalCalls count that CallStateUpdater stores in
 * prefs.
 */
package com.app.coocall.ui.incall;

import android.content.Intent;

import com.app.coocall.utils.AppLog;

import java.util.TimerTask;

class QuitTimerTask extends TimerTask {
    final InCallActivity activity;

    QuitTimerTask(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppLog.debug("InCallActivity", "Run quit timer");
        String totalCalls = this.activity.prefs.getString("totalCalls", "0");
        System.out.println("totalCalls :: " + totalCalls);
        // A missing value defaults to "0", so the activity finishes. Any other value relaunches
        // the in-call screen with the saved call info, and SINGLE_TOP lets an instance already on
        // top receive the intent.
        if (totalCalls.equals("0")) {
            this.activity.finish();
            return;
        }
        Intent call = new Intent("com.app.coocall.phone.action.INCALL");
        call.putExtra("call_info", this.activity.callInfo);
        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(call);
    }
}
