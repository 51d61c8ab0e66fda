/*
 * Applies the activity's last recorded media state to the main card and then refreshes the in-call
 * layout.
 */
package com.app.coocall.ui.incall;

class MediaStateUpdater implements Runnable {
    final InCallActivity activity;

    MediaStateUpdater(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mainCard.setMediaState(this.activity.lastMediaState);
        this.activity.layoutHelper.refreshLayout();
    }
}
