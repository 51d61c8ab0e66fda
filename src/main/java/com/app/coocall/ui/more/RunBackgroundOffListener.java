/*
 * Writes run_background false to the settings editor when the off button is checked. It reads
 * backgroundOffButton itself rather than the isChecked argument, so unchecking writes nothing.
 */
package com.app.coocall.ui.more;

import android.widget.CompoundButton;

class RunBackgroundOffListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MoreOptions options;

    RunBackgroundOffListener(MoreOptions options)
    {
        this.options = options;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(options.backgroundOffButton.isChecked())
            options.settings.putBoolean("run_background", false);
    }
}
