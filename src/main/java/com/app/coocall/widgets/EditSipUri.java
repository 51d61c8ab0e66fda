package com.app.coocall.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A field for a SIP URI (or number) under the account chooser it is called from.
 */
public class EditSipUri extends LinearLayout {
	private final AccountChooserButton accountChooser;
	private final EditText textField;

	public EditSipUri(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		accountChooser = new AccountChooserButton(context, null);
		addView(accountChooser);
		textField = new EditText(context);
		textField.setSingleLine();
		textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		textField.setImeOptions(EditorInfo.IME_ACTION_GO);
		addView(textField, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public TextView getTextField() {
		return textField;
	}

	public void setShowExternals(boolean showExternals) {
		accountChooser.setShowExternals(showExternals);
	}

	/** The typed URI and the chosen account; null while the field is empty. */
	public SipUriValue getValue() {
		String uri = textField.getText().toString().trim();
		return uri.length() == 0 ? null : new SipUriValue(uri, accountChooser.getSelectedAccount().id);
	}
}
