/*
 * Pads an InCallCard so that its content keeps a width-to-height ratio between
 * InCallCard.minAspectRatio and maxAspectRatio, splitting the excess evenly between both sides.
 */
package com.app.coocall.ui.incall;

import android.util.FloatMath;

import com.app.coocall.utils.AppLog;

class CardPaddingUpdater implements Runnable {
    final InCallCard card;

    CardPaddingUpdater(InCallCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        int padding;
        int pd;
        float width = (float) this.card.getWidth();
        float height = (float) this.card.getHeight();
        // Zero sizes, as before layout, leave the padding unchanged.
        if (width > 0.0f && height > 0.0f) {
            float scale = width / height;
            AppLog.debug("InCallCard", "Current ratio is " + scale);
            // Pad the card so that its content keeps a ratio within the allowed bounds
            if (scale < InCallCard.minAspectRatio) {
                // If minAspectRatio were 0.75, a 300 by 600 card would get floor((600 - 400) / 2)
                // = 100 pixels at top and bottom.
                padding = (int) FloatMath.floor((height - (width / InCallCard.minAspectRatio)) / 2.0f);
                this.card.setPadding(0, padding, 0, padding);
            } else if (scale > InCallCard.maxAspectRatio) {
                pd = (int) FloatMath.floor((width - (height * InCallCard.maxAspectRatio)) / 2.0f);
                this.card.setPadding(pd, 0, pd, 0);
            } else {
                this.card.setPadding(0, 0, 0, 0);
            }
        }
    }
}
