package com.app.coocall.ui.more;

import android.widget.CompoundButton;

class RunBackgroundOffListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MoreOptions options;

    RunBackgroundOffListener(MoreOptions moreoptions)
    {
        options = moreoptions;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(options.backgroundOffButton.isChecked())
            options.settings.putBoolean("run_background", false);
    }
}
