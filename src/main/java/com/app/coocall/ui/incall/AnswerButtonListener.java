/*
 * Handles the OK button of the shared options dialog that CardClickListener opens. It closes the
 * dialog, clears the showing flag, sends trigger 2 to the card and hides the card's answer button.
 */
package com.app.coocall.ui.incall;

import android.view.View;
import android.widget.Button;

import com.app.coocall.R;

class AnswerButtonListener implements View.OnClickListener {
	final CardClickListener parent;

	AnswerButtonListener(CardClickListener listener) {
		this.parent = listener;
	}

	@Override
	public void onClick(View v) {
		InCallActivity.optionsDialog.dismiss();
		InCallActivity.dialogShowing = false;
		this.parent.card.notifyTrigger(2);
		((Button) this.parent.card.findViewById(R.id.answerButton))
				.setVisibility(View.GONE);
	}
}
