package com.app.coocall.ui.dialpad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The fragment dialer's top layout. In text mode it shows the suggestion list unless another pane
 * shows the suggestions (dual panes).
 */
public class DialerLayout extends LinearLayout {
	private boolean forceNoList;

	public DialerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean forceList() {
		return !forceNoList;
	}

	public void setForceNoList(boolean forceNoList) {
		this.forceNoList = forceNoList;
	}
}
