package com.app.coocall.ui.more;

import android.widget.CompoundButton;

class RunBackgroundOnListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    final MoreOptions options;

    RunBackgroundOnListener(MoreOptions moreoptions)
    {
        options = moreoptions;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(options.backgroundOnButton.isChecked())
            options.settings.putBoolean("run_background", true);
    }
}
