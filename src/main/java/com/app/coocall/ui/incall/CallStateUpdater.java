/*
 * Recomputes the in-call screen from the shared session list. Under the activity's sessionLock it
 * counts non-ended calls as held or active and notes whether any has video. It also lets the
 * activity pick a preferred call from all sessions, ended ones included. Outside the lock it
 * pushes that call to both cards and writes the counts to prefs, where QuitTimerTask reads
 * totalCalls. It then toggles the views, refreshes both adapters, reacts to the preferred call's
 * state and switches the video window. Because it touches views, it must run on the thread that
 * owns them.
 */
package com.app.coocall.ui.incall;

import android.view.View;

import com.app.coocall.api.SipCallSession;
import com.app.coocall.service.SipService;
import com.app.coocall.ui.SipHome;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.CallStateFormatter;

class CallStateUpdater implements Runnable {
    final InCallActivity activity;

    CallStateUpdater(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int activeCallsCount = 0;
        boolean hasVideo = false;
        int heldCallsCount = 0;
        int totalCalls = 0;
        SipCallSession activeCallSession = null;
        synchronized (this.activity.sessionLock) {
            if (InCallActivity.activeSessions != null) {
                for (SipCallSession call : InCallActivity.activeSessions) {
                    AppLog.debug("InCallActivity", "We have a call " + call.getCallId() + " / " + call.getCallState() + "/" + call.getLastStatusComment());
                    if (!call.isAfterEnded()) {
                        if (call.isLocalHeld() || call.isRemoteHeld()) {
                            heldCallsCount++;
                        } else {
                            activeCallsCount++;
                        }
                        if (call.isVideoActive()) {
                            hasVideo = true;
                        }
                    }
                    // selectPreferredCall receives the running choice, which starts at null, so
                    // the result depends on list order.
                    activeCallSession = this.activity.selectPreferredCall(call, activeCallSession);
                }
            }
        }
        // Ended calls are left out of both counts. For example, one active, one held and one ended
        // call give totalCalls 2.
        totalCalls = activeCallsCount + heldCallsCount;
        // With no live call, both cards get null even if an ended session was chosen as preferred.
        if (activeCallsCount + heldCallsCount >= 1) {
            this.activity.mainCard.setCallState(activeCallSession);
            this.activity.secondaryCard.setCallState(activeCallSession);
        } else {
            this.activity.mainCard.setCallState(null);
            this.activity.secondaryCard.setCallState(null);
        }
        // Counts are stored as decimal strings such as "0", because QuitTimerTask compares
        // totalCalls with the string "0".
        this.activity.prefs.putString("noofActiveCalls", "" + activeCallsCount);
        this.activity.prefs.putString("totalCalls", "" + totalCalls);
        if (heldCallsCount > 0) {
            this.activity.heldCallsView.setVisibility(View.VISIBLE);
        } else {
            this.activity.heldCallsView.setVisibility(View.GONE);
        }
        if (activeCallsCount > 0) {
            this.activity.activeCallsView.setVisibility(View.VISIBLE);
        } else {
            this.activity.activeCallsView.setVisibility(View.GONE);
        }
        // When totalCalls is 0 nothing is updated here, so the held view keeps its last count.
        if (totalCalls == 1) {
            this.activity.heldCallsView.updateCallCount(this.activity.callerIcon, this.activity.singleCallStyle, totalCalls);
        } else if (totalCalls > 1) {
            this.activity.heldCallsView.updateCallCount(this.activity.callerIcon, 9, totalCalls);
        }
        // The adapters re-run their filters after the counts are set, so the lists match the views
        // just shown or hidden.
        this.activity.callAdapter.notifyDataSetChanged();
        this.activity.cardAdapter.notifyDataSetChanged();
        if (activeCallSession != null) {
            AppLog.debug("InCallActivity", "Active call is " + activeCallSession.getCallId());
            AppLog.debug("InCallActivity", "Update ui from call " + activeCallSession.getCallId() + " state " + CallStateFormatter.describeState(activeCallSession, this.activity));
            switch (activeCallSession.getCallState()) {
                case SipCallSession.NULL:
                // On end, the speaker, mute, hold and recording flags in prefs are reset around
                // the activity's onCallEnded call.
                case SipCallSession.DISCONNECTED:
                    SipHome.forceExit = false;
                    AppLog.debug("InCallActivity", "Active call session is disconnected or null wait for quit...");
                    this.activity.prefs.putBoolean("call_ended", true);
                    this.activity.prefs.putBoolean("speaker_stat", false);
                    this.activity.prefs.putBoolean("mute_stat", false);
                    this.activity.onCallEnded();
                    this.activity.prefs.putString("call_notes", "");
                    this.activity.prefs.putString("conf_timer", "123456");
                    this.activity.prefs.putBoolean("call_record_hold", false);
                    this.activity.prefs.putBoolean("second_call_HOLD", false);
                    this.activity.prefs.putBoolean("conf_HOLD", false);
                    break;
                case SipCallSession.CALLING:
                case SipCallSession.INCOMING:
                case 3:
                case 4:
                    SipHome.forceExit = true;
                    AppLog.debug("InCallActivity", "Acquire wake up lock");
                    // The isHeld check stops repeated updates from acquiring the wake lock more
                    // than once.
                    if (this.activity.wakeLock != null && !this.activity.wakeLock.isHeld()) {
                        this.activity.wakeLock.acquire();
                    }
                    break;
                default:
                    break;
            }
            AppLog.debug("InCallActivity", "we leave the update ui function");
        }
        this.activity.layoutHelper.refreshLayout();
        // Video handling runs only when the activity has a proximity view. With video, the view is
        // shown and handed to the service as the video window. Without video, the screen lock is
        // released if held and the window is cleared with null.
        if (this.activity.proximityView != null) {
            this.activity.proximityView.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            if (hasVideo) {
                if (this.activity.screenLock != null) {
                    this.activity.screenLock.acquire();
                }
                SipService.setVideoWindow(-1, this.activity.proximityView, true);
                return;
            }
            if (this.activity.screenLock != null && this.activity.screenLock.isHeld()) {
                this.activity.screenLock.release();
            }
            SipService.setVideoWindow(-1, null, true);
        }
    }
}
