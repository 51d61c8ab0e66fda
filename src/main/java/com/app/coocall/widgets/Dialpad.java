/*
 * Builds a four-by-three grid of key views in code, each a vertical LinearLayout holding three
 * labels, from four parallel tables indexed by key position. A key's position is stored as its
 * tag; a click reads it back and looks up the key code and DTMF tone in the same slot, so all four
 * tables must keep the order of DIGITS.
 */
package com.app.coocall.widgets;

import android.content.Context;
import android.media.ToneGenerator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.coocall.utils.ThemeHelper;

/**
 * The twelve dial keys, three a row. A key shows its digit (primary label), its letters (secondary)
 * and its long-press sign (tertiary); a press reports the key's KeyEvent code and DTMF tone.
 */
public class Dialpad extends LinearLayout implements View.OnClickListener {
	private static final String DIGITS = "123456789*0#";
	private static final String[] LETTERS = { "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "", "", "" };
	/**
	 * Only slot 10, the zero key, has a long-press sign, "+".
	 */
	private static final String[] SIGNS = { "", "", "", "", "", "", "", "", "", "", "+", "" };
	/**
	 * Star (slot 9) maps to TONE_DTMF_S and pound (slot 11) to TONE_DTMF_P.
	 */
	private static final int[] TONES = { ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_2,
			ToneGenerator.TONE_DTMF_3, ToneGenerator.TONE_DTMF_4, ToneGenerator.TONE_DTMF_5,
			ToneGenerator.TONE_DTMF_6, ToneGenerator.TONE_DTMF_7, ToneGenerator.TONE_DTMF_8,
			ToneGenerator.TONE_DTMF_9, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0,
			ToneGenerator.TONE_DTMF_P };
	private static final int[] KEY_CODES = { KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3,
			KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_7,
			KeyEvent.KEYCODE_8, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_STAR, KeyEvent.KEYCODE_0,
			KeyEvent.KEYCODE_POUND };

	/** The labels of the last key built. */
	public static TextView primaryLabel, secondaryLabel, tertiaryLabel;

	private final LinearLayout[] keys = new LinearLayout[DIGITS.length()];
	private DialKeyListener dialKeyListener;

	public Dialpad(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			// A new row starts at positions 0, 3, 6 and 9, giving four rows of three; rows get
			// height 0 and weight 1 so they share the pad's height equally, as keys share a row's
			// width.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			keys[i] = new LinearLayout(context);
			keys[i].setOrientation(VERTICAL);
			keys[i].setGravity(Gravity.CENTER);
			// For example the zero key gets tag 10, which onClick turns into KEYCODE_0 and
			// TONE_DTMF_0.
			keys[i].setTag(i);
			keys[i].setOnClickListener(this);
			// The static label fields are overwritten on every pass, so after construction they
			// hold the labels of the pound key, the last one built.
			primaryLabel = label(keys[i], DIGITS.substring(i, i + 1), 26);
			secondaryLabel = label(keys[i], LETTERS[i], 11);
			tertiaryLabel = label(keys[i], SIGNS[i], 11);
			row.addView(keys[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	private static TextView label(LinearLayout key, String text, float size) {
		TextView label = new TextView(key.getContext());
		label.setText(text);
		// setTextSize without a unit takes scaled pixels (sp).
		label.setTextSize(size);
		key.addView(label);
		return label;
	}

	public void setOnDialKeyListener(DialKeyListener listener) {
		dialKeyListener = listener;
	}

	/** The theme's key background, where it has one. */
	public void applyTheme(ThemeHelper themer) {
		for (LinearLayout key : keys) {
			themer.applyBackground(key, "btn_dial");
		}
	}

	@Override
	public void onClick(View key) {
		// The tag was boxed from an int in the constructor, so the cast holds for every key built
		// here.
		int i = (Integer) key.getTag();
		if (dialKeyListener != null) {
			dialKeyListener.onDialKey(KEY_CODES[i], TONES[i]);
		}
	}
}
