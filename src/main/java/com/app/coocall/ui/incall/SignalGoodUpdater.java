/*
 * Sets the card's signal label to the good wording and colour; a linkSpeed of 54 gives "Signal Str
 * : Good54".
 */
package com.app.coocall.ui.incall;

import com.app.coocall.R;

class SignalGoodUpdater implements Runnable
{
    final InCallCard card;
    
    SignalGoodUpdater(InCallCard inCallCard)
    {
        card = inCallCard;
    }

    public void run()
    {
        card.signalStrength.setText("Signal Str : Good" + card.linkSpeed);
        card.signalStrength.setTextColor(card.getResources().getColor(R.color.good));
    }
}
