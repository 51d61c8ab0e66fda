/*
 * Shows the GSM signal strength on an InCallCard as good, average or weak, with a matching text
 * colour, each time the telephony framework reports a change.
 */
package com.app.coocall.ui.incall;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.app.coocall.R;

class SignalStrengthListener extends PhoneStateListener
{
    /**
     * Last value from getGsmSignalStrength; it is 0 until the first report.
     */
    public int signalStrength;
    final InCallCard card;

    SignalStrengthListener(InCallCard inCallCard)
    {
        super();
        signalStrength = 0;
        card = inCallCard;
    }

    public void onSignalStrengthsChanged(SignalStrength signalStrength)
    {
        super.onSignalStrengthsChanged(signalStrength);
        this.signalStrength = signalStrength.getGsmSignalStrength();
        // Above 30 is good, 21 to 30 is average and 20 or below is weak, so every value falls in
        // one band. For example, 25 gives "Signal Str : Average25".
        if (this.signalStrength > 30)
        {
            card.signalStrength.setText("Signal Str : Good" + this.signalStrength);
            card.signalStrength.setTextColor(card.getResources().getColor(R.color.good));
        }
        else if (this.signalStrength > 20 && this.signalStrength <= 30)
        {
            card.signalStrength.setText("Signal Str : Average" + this.signalStrength);
            card.signalStrength.setTextColor(card.getResources().getColor(R.color.average));
        }
        else if (this.signalStrength <= 20)
        {
            card.signalStrength.setText("Signal Str : Weak" + this.signalStrength);
            card.signalStrength.setTextColor(card.getResources().getColor(R.color.weak));
        }
    }

}
