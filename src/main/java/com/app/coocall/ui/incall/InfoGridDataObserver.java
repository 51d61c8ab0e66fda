/*
 * Refreshes the info grid whenever its adapter reports a change or an invalidation; both events
 * lead to the same full refresh.
 */
package com.app.coocall.ui.incall;

import android.database.DataSetObserver;

class InfoGridDataObserver extends DataSetObserver {

    final InCallInfoGrid grid;

    InfoGridDataObserver(InCallInfoGrid incallinfogrid) {
        grid = incallinfogrid;
    }

    @Override
    public void onChanged() {
        grid.refresh();
    }

    @Override
    public void onInvalidated() {
        grid.refresh();
    }
}
