/*
 * Polls the service's signal levels about every 100 ms and posts each pair to the UI thread as a
 * ProgressUpdater. It stops when requestStop is called or the service throws. The stop flag is
 * read and written under the thread's own lock, so a call from another thread is seen by the loop.
 */
package com.app.coocall.ui.incall;

import android.os.RemoteException;

import com.app.coocall.utils.AppLog;

class MediaControlMonitorThread extends Thread {

    private boolean stopRequested = false;
    final InCallMediaControl mediaControl;

    MediaControlMonitorThread(InCallMediaControl incallmediacontrol) {
        mediaControl = incallmediacontrol;
    }

    public synchronized void requestStop() {
        stopRequested = true;
    }

    @Override
    public void run() {
        // No Runnable was given to the constructor, so this call does nothing.
        super.run();
        while (true) {
            // While the service is unbound, the loop only sleeps and checks the stop flag.
            if (mediaControl.service != null)
                try {
                    // both levels are packed in one value: bits 8-15 and bits 0-7
                    long levels = mediaControl.service.getSignalLevels(0);
                    // For example, levels 0x1234 give rx (0x1234 >> 8) & 0xff = 18 and tx 0x34 =
                    // 52.
                    mediaControl.runOnUiThread(new ProgressUpdater(mediaControl, (int) (0xffL & levels >> 8), (int) (levels & 0xffL)));
                }
                catch (RemoteException remoteexception) {
                    AppLog.warn("inCallMediaCtrl", "Problem with remote service", remoteexception);
                    // A remote failure ends the thread without any stop request.
                    break;
                }
            try {
                sleep(100L);
            }
            catch (InterruptedException interruptedexception) {
                // An interrupt is only logged and does not end the loop.
                AppLog.warn("inCallMediaCtrl", "Interupted monitor thread", interruptedexception);
            }
            // The flag is checked after the sleep, so a stop takes effect within about one poll.
            synchronized (this) {
                if (stopRequested)
                    break;
            }
        }

    }
}
