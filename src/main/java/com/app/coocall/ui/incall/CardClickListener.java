/*
 * Opens the shared static options dialog when a call card is tapped and marks it as showing. It
 * then rewires the dialog's close, OK and cancel buttons to listeners that hold this listener and,
 * through it, the card.
 */
package com.app.coocall.ui.incall;

import android.view.View;

class CardClickListener implements View.OnClickListener{
final InCallCard card;

	CardClickListener(InCallCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		InCallActivity.dialogShowing = true;
		InCallActivity.optionsDialog.show();
		InCallActivity.optionsDialog.closeImage
				.setOnClickListener(new CallWaitingCloseListener(this));
		InCallActivity.optionsDialog.okButton
				.setOnClickListener(new AnswerButtonListener(this));
		InCallActivity.optionsDialog.cancelButton
				.setOnClickListener(new DismissAnswerListener(this));
	}
}
