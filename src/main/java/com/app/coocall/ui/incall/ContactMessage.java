/*
 * Carries a looked-up contact together with the card it came from and the card to update;
 * ContactLoaderThread passes the same card for both.
 */
package com.app.coocall.ui.incall;

import com.app.coocall.models.ContactInfo;

class ContactMessage
{
    final InCallCard card;
    ContactInfo contact;
    InCallCard target;

    ContactMessage(InCallCard inCallCard, InCallCard targetCard, ContactInfo contactInfo)
    {
        super();
        card = inCallCard;
        contact = contactInfo;
        target = targetCard;
    }
}
