/*
 * Sets the card's signal label to the weak wording and colour; a linkSpeed of 54 gives "Signal Str
 * : Weak54".
 */
package com.app.coocall.ui.incall;

import com.app.coocall.R;

class SignalWeakUpdater implements Runnable
{
    final InCallCard card;
    
    SignalWeakUpdater(InCallCard inCallCard)
    {
        card = inCallCard;
    }

    public void run()
    {
        card.signalStrength.setText("Signal Str : Weak" + card.linkSpeed);
        card.signalStrength.setTextColor(card.getResources().getColor(R.color.weak));
    }
}
