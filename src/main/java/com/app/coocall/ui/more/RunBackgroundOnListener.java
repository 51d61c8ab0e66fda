/*
 * Writes run_background true to the settings editor when the on button is checked. It reads
 * backgroundOnButton itself rather than the isChecked argument, so unchecking writes nothing.
 */
package com.app.coocall.ui.more;

import android.widget.CompoundButton;

class RunBackgroundOnListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MoreOptions options;

    RunBackgroundOnListener(MoreOptions options)
    {
        this.options = options;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(options.backgroundOnButton.isChecked())
            options.settings.putBoolean("run_background", true);
    }
}
