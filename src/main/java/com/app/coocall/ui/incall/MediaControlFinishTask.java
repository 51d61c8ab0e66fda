/*
 * Closes the media control screen when its timer fires; the task runs on the Timer's thread, not
 * the UI thread.
 */
package com.app.coocall.ui.incall;

import java.util.TimerTask;

class MediaControlFinishTask extends TimerTask {

    final InCallMediaControl mediaControl;

    MediaControlFinishTask(InCallMediaControl incallmediacontrol) {
        mediaControl = incallmediacontrol;
    }

    @Override
    public void run() {
        mediaControl.finish();
    }
}
