/*
 * Shows the call-jump number field when the check box is ticked and fills it from the database for
 * the account stored under "API_un", and hides the field when the box is cleared. Each lookup
 * opens and closes the database around itself.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.CompoundButton;

class CallJumpToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final MoreOptions options;
    
    CallJumpToggleListener(MoreOptions options)
    {
        this.options = options;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        String number;
        if(options.callJumpCheckBox.isChecked())
        {
            number = "null";
            // The three modes are checked in turn, so when more than one is set the last one set
            // wins: mobile over desk over call jump.
            if(options.jumpMode)
            {
                options.db.open();
                number = options.db.getCallJumpNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            if(options.deskMode)
            {
                options.db.open();
                number = options.db.getDeskNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            if(options.mobileMode)
            {
                options.db.open();
                number = options.db.getMobileNumber(options.settings.getString("API_un", ""));
                options.db.close();
            }
            // The text "null" is kept when no mode is set, and a lookup can also return it. Either
            // way the field is left empty.
            if(number.equals("null"))
                options.callJumpNumberInput.setText("");
            else
                options.callJumpNumberInput.setText(number);
            options.callJumpNumberInput.setVisibility(View.VISIBLE);
        } else
        if(!options.callJumpCheckBox.isChecked())
        {
            options.callJumpNumberInput.setVisibility(View.GONE);
            return;
        }
    }
}
