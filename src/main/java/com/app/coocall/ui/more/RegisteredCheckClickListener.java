/*
 * Loads the recording list only when the stored registration status is exactly Registered. A
 * missing preference defaults to the text null, which fails the check and shows a Please Register
 * toast instead. The fetch task gets the list's user name, password hash and server address.
 */
package com.app.coocall.ui.more;

import android.view.View;
import android.widget.Toast;

class RegisteredCheckClickListener
    implements android.view.View.OnClickListener
{

    final CallrecordingList list;

    RegisteredCheckClickListener(CallrecordingList callrecordinglist)
    {
        list = callrecordinglist;
    }

    public void onClick(View view)
    {
        if(list.prefs.getString("reg_status", "null").equals("Registered"))
        {
            (new RecordingListFetchTask(list, list.userName, list.passwordHash, list.serverAddress)).execute(new String[0]);
            return;
        } else
        {
            Toast.makeText(list.getApplicationContext(), "Please Register", Toast.LENGTH_LONG).show();
            return;
        }
    }
}
