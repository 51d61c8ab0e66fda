/*
 * On click, collects the active sessions from conference.callSessions and lists their remote
 * contacts in a single-choice dialog. The pick goes to SessionChoiceListener, and
 * DialogDismissListener is attached to the cancel button. When callSessions is null or no session
 * is active, nothing is shown.
 */
package com.app.coocall.ui.incall;

import android.content.DialogInterface;
import android.view.View;

import com.app.coocall.R;
import com.app.coocall.api.SipCallSession;

import java.util.ArrayList;

class HoldDialogClickListener implements View.OnClickListener
{
    final InCallConference conference;

    HoldDialogClickListener(InCallConference inCallConference)
    {
        conference = inCallConference;
    }

    public void onClick(View view)
    {
        int index = 0;
        ArrayList<SipCallSession> activesessions = new ArrayList<SipCallSession>();
        if (conference.callSessions != null)
        {
            for (SipCallSession session : conference.callSessions)
            {
                if (session.isActive())
                    activesessions.add(session);
            }

        }
        if (activesessions.size() > 0)
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(conference);
            String dialogTitle = conference.context.getString(R.string.seelectthecalltoputonhold);
            builder.setTitle(dialogTitle);
            // contact and activesessions share the same index order, so the position picked in the
            // dialog indexes the matching session in SessionChoiceListener.
            String[] contact = new String[activesessions.size()];
            for (index = 0; index < activesessions.size(); index++)
            {
                String remoteuri = activesessions.get(index).getRemoteContact();
                // Keeps the text between the first ':' and the last '@'. Example: "sip:1001@host"
                // gives "1001". Without an '@', the text after the ':' is kept.
                int end = remoteuri.lastIndexOf('@');
                remoteuri = remoteuri.substring(remoteuri.indexOf(':') + 1, end < 0 ? remoteuri.length() : end);
                contact[index] = remoteuri;
            }

            DialogInterface.OnClickListener listener = new SessionChoiceListener(this, contact, activesessions);
            // Passing -1 shows the list with no item checked.
            builder.setSingleChoiceItems(contact, -1, listener).setCancelable(true).setNeutralButton(R.string.cancel, new DialogDismissListener(this)).show();
        }
    }

   
}
