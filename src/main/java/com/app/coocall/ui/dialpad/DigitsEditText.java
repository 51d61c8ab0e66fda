/*
 * EditText for dialpad digits that keeps the soft keyboard hidden while in digits mode. The
 * constructors start in digits mode. setDigitsMode switches between a digits setup and an
 * email-style text setup. Focus changes, layout and touches each re-run updateSoftInput so the
 * keyboard state follows the mode. Accessibility text events are reduced to single-character
 * additions or removals.
 */
package com.app.coocall.ui.dialpad;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.actionbarsherlock.internal.utils.UtilityWrapper;
import com.app.coocall.R;

import java.lang.reflect.Method;

public class DigitsEditText extends EditText {

    /**
     * Null until the first setDigitsMode call, so that first call always applies the input type
     * and text size.
     */
    private Boolean digitsMode = null;
    private Method showSoftInputOnFocusMethod = null;

    public DigitsEditText(Context context) {
        this(context, null);
    }

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDigitsMode(true, false);
    }

    public DigitsEditText(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * In digits mode it hides the keyboard if it is active for this view. Otherwise it shows the
     * keyboard only when forceKeyboard is true.
     */
    private void updateSoftInput(boolean forceKeyboard) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (digitsMode) {
                if (imm.isActive(this)) {
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
                }
            } else if (forceKeyboard) {
                imm.showSoftInput(this, 0);
            }
        }
    }

    private void invokeSoftInputOnFocus(boolean forceOn) {
        if (showSoftInputOnFocusMethod != null) {
            UtilityWrapper.safelyInvokeMethod(showSoftInputOnFocusMethod, this, forceOn);
        }
    }

    /**
     * @param allowKeyboard True to show the soft keyboard when digits mode is off
     */
    public synchronized void setDigitsMode(boolean dMode, boolean allowKeyboard) {
        // The input settings change only when the mode actually changes, but updateSoftInput runs
        // on every call.
        if (digitsMode == null || digitsMode.booleanValue() != dMode) {
            digitsMode = dMode;
            // Change the options to reflect the state of digitsMode.
            invokeSoftInputOnFocus(!dMode);

            if (dMode) {
                setRawInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Digits mode uses a pixel size from the dialpad dimension resource; text mode
                // uses 14sp with the email-address variation.
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getContext().getResources().getDimension(R.dimen.dialpad_digits_text_size));
            } else {
                setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            }
        }

        updateSoftInput(allowKeyboard);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            updateSoftInput(false);
        } else {
            // On losing focus, the keyboard is hidden if it was attached to this view.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive(this)) {
                imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSoftInput(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        updateSoftInput(false);
        return result;
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        // Text changes are reported as one character at the end of the previous text. With "123"
        // before, an addition reports index 3 and one added, and a removal reports index 2 and one
        // removed. Equal counts, meaning replacements, and focus events are not sent at all.
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            int added = event.getAddedCount();
            int removed = event.getRemovedCount();
            int source = event.getBeforeText().length();
            if (added > removed) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(source);
            } else if (removed > added) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(source - 1);
            } else {
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }
}
