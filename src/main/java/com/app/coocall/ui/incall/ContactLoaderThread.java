/*
 * Looks up the contact for the card's last number off the UI thread and hands the result to
 * InCallCard.uiHandler as message 0.
 */
package com.app.coocall.ui.incall;

import com.app.coocall.models.ContactInfo;

class ContactLoaderThread extends Thread
{
    final InCallCard card;

    ContactLoaderThread(InCallCard inCallCard)
    {
        super();
        card = inCallCard;
    }

    public void run()
    {
        ContactInfo contact = ContactInfo.fromNumber(card.getContext(), card.lastNumber);
        // When no contact matches, nothing is posted and the card keeps what it shows.
        if(contact != null)
        {
            ContactMessage msg = new ContactMessage(card, card, contact);
            InCallCard.uiHandler.sendMessage(InCallCard.uiHandler.obtainMessage(0, msg));
        }
    }
}
