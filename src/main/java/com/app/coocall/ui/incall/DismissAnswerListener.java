package com.app.coocall.ui.incall;

import android.view.View;
import android.widget.Button;

import com.app.coocall.R;

class DismissAnswerListener implements View.OnClickListener
{
    final CardClickListener owner;
    
    DismissAnswerListener(CardClickListener listener)
    {
        owner = listener;
    }

    /**
     * Closes the shared dialog, sends triggers 50 then 2 to the card, and hides the answer button.
     */
    public void onClick(View v)
    {
        InCallActivity.optionsDialog.dismiss();
        InCallActivity.dialogShowing = false;
        owner.card.notifyTrigger(50);
        owner.card.notifyTrigger(2);
        Button buttonAnswer = (Button)owner.card.findViewById(R.id.answerButton);
        buttonAnswer.setVisibility(View.GONE);
    }
}
