/*
 * Leaves the options screen without saving. It hides the soft keyboard tied to the call-jump
 * number field when an input manager exists, then finishes the activity.
 */
package com.app.coocall.ui.more;

import android.view.View;

class MoreOptionsCancelListener
    implements android.view.View.OnClickListener
{

    final MoreOptions options;

    MoreOptionsCancelListener(MoreOptions options)
    {
        this.options = options;
    }

    public void onClick(View view)
    {
        if(options.inputMethodManager != null)
            options.inputMethodManager.hideSoftInputFromWindow(options.callJumpNumberInput.getWindowToken(), 0);
        options.finish();
    }
}
