/*
 * Lists the call sessions in InCallActivity.activeSessions as InCallCard views. Depending on the
 * flag given at construction, it shows either the calls not on hold or the held ones. Every count,
 * item and id lookup rescans the shared list under the activity's sessionLock and filters it
 * through shouldShow. That filter also records in startTimes when each call was last seen live.
 * getCount stores its result in count, which getView later reads to find the last card.
 */
package com.app.coocall.ui.incall;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.coocall.api.SipCallSession;

class CallSessionAdapter extends BaseAdapter {
    final InCallActivity activity;
    /**
     * Holds the last value returned by getCount. getView compares positions against it, so it is
     * only current after getCount has run.
     */
    int count = 0;
    private boolean forActiveCalls;
    /**
     * Maps each call id to the time in milliseconds when the call last passed the filter while it
     * had not ended.
     */
    private SparseArray<Long> startTimes = new SparseArray<>();
    /**
     * Card most recently bound by getView.
     */
    InCallCard currentCard;

    public CallSessionAdapter(InCallActivity activity, boolean forActiveCalls) {
        this.activity = activity;
        this.forActiveCalls = forActiveCalls;
    }

    /**
     * True when the list is null or when every session is after its end. An empty list also counts
     * as all ended.
     */
    private boolean allSessionsEnded() {
        synchronized (this.activity.sessionLock) {
            if (InCallActivity.activeSessions != null) {
                for (SipCallSession session : InCallActivity.activeSessions) {
                    if (!session.isAfterEnded()) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Active-call adapters accept sessions held on neither side; held-call adapters accept those
     * held locally or remotely. Ended sessions go through the same hold test and then the timing
     * rule below.
     */
    private boolean shouldShow(SipCallSession session) {
        boolean res = false;
        if (this.forActiveCalls && !session.isRemoteHeld() && !session.isLocalHeld()) {
            res = true;
        }
        if (!this.forActiveCalls && session.isRemoteHeld()) {
            res = true;
        } else if (!this.forActiveCalls && session.isLocalHeld()) {
            res = true;
        }
        if (!res) {
            return false;
        }
        long cTime = System.currentTimeMillis();
        if (session.isAfterEnded()) {
            // An ended call stays listed only while every call has ended and it was seen live before
            long lastSeen = this.startTimes.get(session.getCallId(), Long.valueOf(1000 + cTime)).longValue();
            // With cTime 10000, a missing entry yields 11000, which is not below 10500, so the
            // call is hidden at once. A stored entry of 9800 passes.
            if (allSessionsEnded() && lastSeen < 500 + cTime) {
                return true;
            }
            this.startTimes.delete(session.getCallId());
            return false;
        }
        // Because the time is refreshed on every scan, both getCount and getItem update startTimes
        // as a side effect.
        this.startTimes.put(session.getCallId(), cTime);
        return true;
    }

    @Override
    public int getCount() {
        int res = 0;
        synchronized (this.activity.sessionLock) {
            if (InCallActivity.activeSessions == null) {
                return 0;
            }
            for (SipCallSession session : InCallActivity.activeSessions) {
                if (shouldShow(session)) {
                    res++;
                }
            }
            this.count = res;
            return res;
        }
    }

    @Override
    public Object getItem(int position) {
        // Walks the list in the same filtered order as getCount and returns the session at that
        // position. It returns null when the position is past the end or the list is null.
        int index = 0;
        synchronized (this.activity.sessionLock) {
            if (InCallActivity.activeSessions == null) {
                return null;
            }
            for (SipCallSession session : InCallActivity.activeSessions) {
                if (shouldShow(session)) {
                    if (index == position) {
                        return session;
                    }
                    index++;
                }
            }
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        SipCallSession item = (SipCallSession) getItem(position);
        if (item != null) {
            return item.getCallId();
        }
        // Returns 0 when no session sits at that position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled card when one is given; otherwise it creates a new card bound to the
        // activity.
        if (convertView == null) {
            convertView = new InCallCard(this.activity, null);
        }
        if (convertView instanceof InCallCard) {
            this.currentCard = (InCallCard) convertView;
            this.currentCard.setOnTriggerListener(this.activity);
            // Every card shows its own session, except the last card when it is at position 1 or
            // above.
            if (this.count != position + 1 || position < 1) {
                SipCallSession session = (SipCallSession) getItem(position);
                this.currentCard.setCallSessions(session, InCallActivity.activeSessions);
            } else {
                // The last card shows the previous call while that one is still ringing (180)
                SipCallSession previousSession = (SipCallSession) getItem(position - 1);
                System.out.println("totalCalls : state last call :: " + previousSession.getLastStatusCode());
                if (previousSession.getLastStatusCode() == 180) {
                    System.out.println("totalCalls : state last call :: IF");
                    this.currentCard.setCallSessions(previousSession, InCallActivity.activeSessions);
                } else {
                    System.out.println("totalCalls : state last call :: ELSE");
                    this.currentCard.setCallSessions((SipCallSession) getItem(position), InCallActivity.activeSessions);
                }
            }
        }
        return convertView;
    }
}
