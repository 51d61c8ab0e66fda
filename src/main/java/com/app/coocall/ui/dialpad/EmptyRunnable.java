/*
 * A Runnable whose run method does nothing, for places that need a task but have no work to do.
 */
package com.app.coocall.ui.dialpad;

class EmptyRunnable implements Runnable {
    EmptyRunnable(Dialerpage dialerpage) {
        page = dialerpage;
    }

    private final Dialerpage page;

    @Override
    public void run() {
    }
}
