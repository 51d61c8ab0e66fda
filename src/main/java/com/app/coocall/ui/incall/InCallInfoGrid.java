package com.app.coocall.ui.incall;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows one call card per item of its adapter, one under the other, and follows the adapter's changes.
 */
public class InCallInfoGrid extends LinearLayout {

	private BaseAdapter adapter;

	public InCallInfoGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	void setAdapter(BaseAdapter callAdapter) {
		adapter = callAdapter;
		adapter.registerDataSetObserver(new InfoGridDataObserver(this));
	}

	/** Binds the cards to the adapter's items; the cards already there are used again. */
	void refresh() {
		int count = adapter.getCount();
		for (int position = 0; position < count; position++) {
			View old = position < getChildCount() ? getChildAt(position) : null;
			View card = adapter.getView(position, old, this);
			if (card != old) {
				if (old != null) {
					removeView(old);
				}
				addView(card, position);
			}
			card.setVisibility(VISIBLE);
		}
		for (int position = count; position < getChildCount(); position++) {
			getChildAt(position).setVisibility(GONE);
		}
	}

	/** Binds the cards again once the views have been laid out. */
	void refreshLayout() {
		post(new InfoGridRefresher(this));
	}

	/** Shows the number of calls, in the Typeface style of the style's bold and italic bits. */
	void updateCallCount(TextView countView, int style, int count) {
		countView.setText(String.valueOf(count));
		countView.setTypeface(Typeface.defaultFromStyle(style & Typeface.BOLD_ITALIC));
	}
}
