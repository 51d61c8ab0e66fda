/*
 * Updates an in-call card with a looked-up contact: the card's photo, its displayed name and the
 * photo's content description. The name comes from InCallCard.dbRecords when a record matches,
 * otherwise from InCallCard.lookupContactName.
 */
package com.app.coocall.ui.incall;

import android.os.Handler;
import android.os.Message;

import com.app.coocall.R;
import com.app.coocall.utils.ImageLoader;

import java.util.HashMap;

class ContactNameHandler extends Handler
{

    public void handleMessage(Message msg)
    {
        // Only messages with arg1 of 0 are handled; ContactLoaderThread's messages leave arg1 at
        // its default of 0.
        if(msg.arg1 != 0) 
        {
            return;
        } else {
            ContactMessage contactMessage = (ContactMessage)msg.obj;
            if(contactMessage.contact != null && contactMessage.contact.photoUri != null)
            {
                // The hiRes=1 query parameter is added to the photo URI before the photo is
                // loaded.
                contactMessage.contact.photoUri = contactMessage.contact.photoUri
                        .buildUpon()
                        .appendQueryParameter("hiRes", "1").build();
            }
            ImageLoader.loadContactPhoto(contactMessage.target.getContext(), 
                    contactMessage.target.contactPhoto, contactMessage.contact, R.drawable.ic_launcher);
            String conName = "";
            int length = InCallCard.dbRecords.size();
            for (int i = 0; i < length; i++)
            {
                // The text the name view shows now is compared with each record's numberView, and
                // the first match supplies its nameView.
                if (((String) ((HashMap) InCallCard.dbRecords.get(i)).get("numberView"))
                        .equals(contactMessage.target.contactName.getText().toString()))
                {
                    conName = ((String) ((HashMap) InCallCard.dbRecords.get(i)).get("nameView"));
                    break;
                }
            }

            // An empty name, from no match or from an empty nameView, leads to the lookup. If the
            // lookup throws, the text already shown is kept.
            if (conName.length() == 0)
            {
                try
                {
                    conName = InCallCard.lookupContactName(contactMessage.target.contactName.getText().toString(),
                            contactMessage.target.getContext());
                }
                catch (Exception e)
                {
                    conName = contactMessage.target.contactName.getText().toString();
                }
            }

            contactMessage.target.contactName.setText(conName);
            contactMessage.target.contactPhoto.setContentDescription(contactMessage.contact.displayName);
            return;
        }
    }
}
