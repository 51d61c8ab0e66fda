/*
 * Routes presses on four child buttons of the inflated layout to one DialActionListener: a click
 * on voicemail, video call, call or delete becomes the matching request, and a long press on
 * delete becomes a clear request. With no listener set, presses do nothing. setEnabled and
 * setVideoEnabled look up the same children, so they work only after inflation.
 */
package com.app.coocall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.app.coocall.R;

/**
 * The keys under the dialpad, declared in the layout as its children: voicemail, video call, call
 * and delete (a long press clears).
 */
public class DialerCallBar extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
	private DialActionListener actionListener;

	public DialerCallBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are looked up here, not in the constructor, because the layout adds them only
		// once inflation has finished.
		for (int id : new int[] { R.id.voicemailButton, R.id.dialVideoButton, R.id.dialButton, R.id.deleteButton }) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.deleteButton).setOnLongClickListener(this);
	}

	public void setOnDialActionListener(DialActionListener listener) {
		actionListener = listener;
	}

	public void setVideoEnabled(boolean enabled) {
		findViewById(R.id.dialVideoButton).setVisibility(enabled ? VISIBLE : GONE);
	}

	/** The call keys work only while there is something to call. */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Voicemail and delete keep their state, so they still work while calling is disabled.
		findViewById(R.id.dialButton).setEnabled(enabled);
		findViewById(R.id.dialVideoButton).setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		if (actionListener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.voicemailButton) {
			actionListener.onVoiceMailRequested();
		} else if (id == R.id.dialVideoButton) {
			actionListener.onVideoCallRequested();
		} else if (id == R.id.dialButton) {
			actionListener.onCallRequested();
		} else {
			// Only delete reaches this branch, as it is the fourth and last view given this click
			// listener.
			actionListener.onDeleteRequested();
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (actionListener != null) {
			actionListener.onClearRequested();
		}
		// Returning true consumes the long press, so no delete click follows the clear.
		return true;
	}
}
