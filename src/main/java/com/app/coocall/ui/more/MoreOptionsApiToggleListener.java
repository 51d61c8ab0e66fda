package com.app.coocall.ui.more;

import android.widget.CompoundButton;

class MoreOptionsApiToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreOptions options;
    
    MoreOptionsApiToggleListener(MoreOptions moreoptions)
    {
        options = moreoptions;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        String s;
        if(options.callJumpCheckBox.isChecked())
        {
            s = "null";
            if(options.jumpMode)
            {
                options.db.open();
                s = options.db.getCallJumpNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            if(options.deskMode)
            {
                options.db.open();
                s = options.db.getDeskNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            if(options.mobileMode)
            {
                options.db.open();
                s = options.db.getMobileNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            if(s.equals("null"))
                options.callJumpNumberInput.setText("");
            else
                options.callJumpNumberInput.setText(s);
            options.callJumpNumberInput.setVisibility(0);
        } else
        if(!options.callJumpCheckBox.isChecked())
        {
            options.callJumpNumberInput.setVisibility(8);
            return;
        }
    }
}
