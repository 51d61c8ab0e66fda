/*
 * Leaves the options screen after saving. It hides the keyboard of the call-jump field when
 * possible, calls saveCallJump, then finishes the activity.
 */
package com.app.coocall.ui.more;

import android.view.View;

class MoreOptionsDoneListener
    implements android.view.View.OnClickListener
{

    final MoreOptions options;

    MoreOptionsDoneListener(MoreOptions options)
    {
        this.options = options;
    }

    public void onClick(View view)
    {
        if(options.inputMethodManager != null)
            options.inputMethodManager.hideSoftInputFromWindow(options.callJumpNumberInput.getWindowToken(), 0);
        options.saveCallJump();
        options.finish();
    }
}
