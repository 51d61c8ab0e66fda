/*
 * Runnable that refreshes the info grid, so a refresh can be posted to run later.
 */
package com.app.coocall.ui.incall;

class InfoGridRefresher implements Runnable {

    final InCallInfoGrid grid;

    InfoGridRefresher(InCallInfoGrid incallinfogrid) {
        grid = incallinfogrid;
    }

    @Override
    public void run() {
        grid.refresh();
    }
}
