/*
 * Runs the dial pad screen. Each Dialpad key plays a DTMF tone and is replayed as a key-down event
 * into digitsText. Each text change re-enables the call bar and refilters the autocomplete list
 * and, in dual panes, the details fragment. A call takes the account chosen in accountChooser and
 * the typed number and sends them to the static sipService; placeCall does nothing while that is
 * null. onAttach must run before onCreate, which reads settings for the default text mode, and
 * onCreateView must run before the text callbacks, which use the views it finds.
 */
package com.app.coocall.ui.dialpad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.app.coocall.R;
import com.app.coocall.config.AppConstants;
import com.app.coocall.api.ISipService;
import com.app.coocall.api.SipProfile;
import com.app.coocall.ui.SipHome;
import com.app.coocall.ui.netsapiens.api.VoiceMails;
import com.app.coocall.utils.AppLog;
import com.app.coocall.utils.CodecPriorityStore;
import com.app.coocall.utils.DtmfTonePlayer;
import com.app.coocall.utils.ThemeHelper;
import com.app.coocall.utils.autocomplete.AutocompleteAdapter;
import com.app.coocall.widgets.AccountChangeListener;
import com.app.coocall.widgets.AccountChooserButton;
import com.app.coocall.widgets.DialActionListener;
import com.app.coocall.widgets.DialKeyListener;
import com.app.coocall.widgets.DialerCallBar;
import com.app.coocall.widgets.Dialpad;

@SuppressLint("NewApi")
public class DialerFragment extends SherlockFragment implements View.OnClickListener,
		View.OnLongClickListener, DialKeyListener, DialActionListener,
		View.OnKeyListener, TextWatcher {
	private Dialpad dialpad;
	private DigitsEditText digitsText;
	private DtmfTonePlayer dtmfTonePlayer;
	private DialerCallBar dialerCallBar;
	public static ISipService sipService;
	/**
	 * Holds a number given to setDigits before the view exists; onCreateView copies it into
	 * digitsText and then clears it.
	 */
	private String pendingDigits = null;
	private CodecPriorityStore settings;
	/**
	 * Stays null until onCreate or saved state fills it; setTextMode stores the inverse of its
	 * first argument here.
	 */
	private Boolean textMode = null;
	private boolean useDualPanes;
	AutocompleteAdapter autocompleteAdapter;
	private ListView autocompleteList;
	private DialerAutocompleteDetailsFragment detailsFragment;
	private SuggestionItemClickListener autocompleteClickListener;
	/**
	 * Only these ids get a long-click listener from setupDigitButtons, and onLongClick consumes a
	 * long press only on button0.
	 */
	private final int[] digitButtonIds = { R.id.button0,R.id.button1};
	AccountChooserButton accountChooser;
	private DialerLayout topDigitLayout;

	private ServiceConnection serviceConnection = new DialerServiceConnection(
			this);
	private TextView.OnEditorActionListener editorActionListener = new DialerEditorActionListener(
			this);

	private void sendKeyEvent(int keyCode) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		digitsText.onKeyDown(keyCode, keyEvent);

		digitsText.setCursorVisible(true);
		digitsText.requestFocus();
	}

	/**
	 * Returns without effect when no service is set or the field is empty. accId starts at -1, so
	 * with no selected account the call is skipped and a "Please Register" toast is shown instead.
	 * The field is cleared before the remote call, so the number is gone even when makeCall throws
	 * and the error is only logged.
	 */
	private void placeCall(Bundle options) {
		if (sipService == null) {
			return;
		}

		long accId = -1;
		SipProfile acc = accountChooser.getSelectedAccount();

		if (acc != null) {
			accId = acc.id;
		}

		String num = "";
		if (textMode) {
			num = digitsText.getText().toString();
		} else {
			num = digitsText.getText().toString();
		}
		if (!TextUtils.isEmpty(num)) {
			digitsText.getText().clear();

			if (accId >= 0) {
				try {
					sipService.makeCall(num, (int) accId, options);
				} catch (RemoteException e) {
					AppLog.error("DialerFragment",
							"Service can't be called to make the call");
				}
			} else if (accId == -1) {
				Toast.makeText(getActivity().getApplicationContext(),
						"Please Register", Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Theme values apply only when ThemeHelper.from returns a helper, and each view is skipped
	 * when the layout lacks its id. The call bar styling at the end runs even without a theme and
	 * uses the dialerCallBar field, not the local of the same name inside the if block.
	 */
	private void applyThemeToViews(View parent) {
		ThemeHelper themer = ThemeHelper.from(getActivity());
		if (themer != null) {
			// Dialpad
			dialpad.applyTheme(themer);

			// Delete button
			View deleteButton = parent.findViewById(R.id.deleteButton);
			if (deleteButton != null) {
				themer.applyBackground(deleteButton, "btn_dial_delete");
				themer.applyMargin(deleteButton, "btn_dial_delete_margin");
				ImageView deleteIcon = (ImageView) deleteButton;
				themer.applyIcon(deleteIcon, "ic_dial_action_delete");
			}

			// Main Call button
			View dialButton = parent.findViewById(R.id.dialButton);
			if (dialButton != null) {
				themer.applyBackground(dialButton, "btn_dial_action");
				themer.applyMargin(dialButton, "btn_dial_action_margin");
				ImageView dialIcon = (ImageView) dialButton;
				themer.applyIcon(dialIcon, "ic_dial_action_call");
			}

			// Secondary Call button
			View vButton = parent.findViewById(R.id.dialVideoButton);
			if (vButton != null) {
				themer.applyBackground(vButton, "btn_add_action");
				themer.applyMargin(vButton, "btn_dial_add_margin");
			}

			// Background / panels
			View dialPadContEntry = parent.findViewById(R.id.dialPad);
			if (dialPadContEntry != null) {
				themer.applyBackground(dialPadContEntry, "dialpad_background");
			}
			View dialerCallBar = parent.findViewById(R.id.dialerCallBar);
			if (dialerCallBar != null) {
				themer.applyBackground(dialerCallBar, "dialer_callbar_background");
			}
			View topField = parent.findViewById(R.id.topField);
			if (topField != null) {
				themer.applyBackground(topField, "dialer_textfield_background");
			}

			// Text color
			View textField = parent.findViewById(R.id.digitsText);
			if (textField != null) {
				themer.applyTextColor((TextView) textField, "textColorPrimary");
			}

		}
		if (dialerCallBar != null) {
			ThemeHelper.applyCallBar(dialerCallBar);
		}

	}

	AccountChangeListener accountChangeListener = new ProfileSelectionHandler(
			this);

	@Override
	public void onClick(View view) {
		// Shows the cursor only when the digits field itself is clicked and already holds text.
		if (view.getId() == digitsText.getId() && digitsText.length() != 0) {
			digitsText.setCursorVisible(true);
		}
	}

	/**
	 * Each button gets either a long-click or a click listener, never both; a missing id is logged
	 * and skipped.
	 */
	private void setupButton(View parent, int id, boolean onLongPress) {
		ImageButton button = (ImageButton) parent.findViewById(id);
		if (button == null) {
			AppLog.debug("DialerFragment", "Not found button " + id);
			return;
		}
		if (onLongPress) {
			button.setOnLongClickListener(this);

		} else {
			button.setOnClickListener(this);
		}
	}

	/**
	 * Stores the inverse of shouldDialPanelbeVisible and updates the views only when that value
	 * changes or force is set. Before digitsText exists, only the flag changes. Entering text mode
	 * clears the field, and the dialpad is visible exactly when textMode is true. Example: with
	 * textMode false, a call with (false, false) sets textMode true, clears the text and shows the
	 * dialpad.
	 */
	private void setTextMode(boolean shouldDialPanelbeVisible, boolean force) {
		if (force || textMode == null
				|| textMode.booleanValue() != !shouldDialPanelbeVisible) {
			textMode = !shouldDialPanelbeVisible;

			if (digitsText != null) {
				if (textMode) {
					digitsText.getText().clear();
				}
				digitsText.setCursorVisible(!textMode);
				digitsText.setDigitsMode(textMode, true);
				dialpad.setVisibility(textMode ? View.VISIBLE : View.GONE);
				// Evaluated after textMode is updated, because shouldShowList reads it.
				autocompleteList
						.setVisibility(shouldShowList() ? View.VISIBLE : View.GONE);

				getSherlockActivity().invalidateOptionsMenu();
			}
		}

	}

	/**
	 * The closing afterTextChanged call brings the call bar state and the filters in line with the
	 * current text before any edit happens.
	 */
	private void setupDigitButtons(View parent) {
		for (int value : digitButtonIds) {
			setupButton(parent, value, true);
		}
		digitsText.setOnClickListener(this);
		digitsText.setKeyListener(DialerKeyListener.getInstance());
		digitsText.addTextChangedListener(this);
		digitsText.setCursorVisible(true);

		afterTextChanged(digitsText.getText());
	}

	/**
	 * onResume starts this refresh thread each time the status label reads Registered.
	 */
	private void startBackgroundRegistrationCheck() {
		new Thread(new SipProfileRefreshRunnable(this)).start();
	}

	/**
	 * The inline list is filtered only when shouldShowList allows it, and the details fragment
	 * only in dual-pane layouts once it is set.
	 */
	private void refreshFilters() {
		if (shouldShowList()) {
			autocompleteAdapter.getFilter().filter(
					digitsText.getText().toString());
		}
		if (useDualPanes && detailsFragment != null) {
			detailsFragment.setQuery(digitsText.getText().toString());
		}
	}

	/**
	 * Outside text mode the list always shows; in text mode topDigitLayout.forceList decides.
	 * Needs textMode set, since the Boolean is unboxed here.
	 */
	private boolean shouldShowList() {
		return !textMode ? true : topDigitLayout.forceList();
	}

	@Override
	public void onDialKey(int keyCode, int toneCode) {
		dtmfTonePlayer.playTone(toneCode);
		sendKeyEvent(keyCode);
	}

	/**
	 * Works before onCreateView by parking the number in pendingDigits; otherwise it moves the
	 * cursor to the end of the new text.
	 */
	public void setDigits(CharSequence number) {
		if (digitsText == null) {
			pendingDigits = number.toString();
		} else {
			digitsText.setText(number);

			Editable text = digitsText.getText();
			Selection.setSelection(text, text.length());
		}
	}

	/**
	 * The original event's action is not used: each call sends digitsText a new ACTION_DOWN with
	 * the same key code.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		return digitsText.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Returning true for button0 consumes the long press, so no click follows it.
	 */
	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.button0:
				return true;
		}
		return false;
	}

	/**
	 * The call bar is enabled only while the field holds text; in text mode an empty field also
	 * hides the cursor.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		boolean canShow = digitsText.length() != 0;

		dialerCallBar.setEnabled(canShow);
		if (!canShow && textMode) {
			digitsText.setCursorVisible(false);
		}
		refreshFilters();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Switching accounts is allowed only while the field is empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		afterTextChanged(digitsText.getText());
		boolean editable = TextUtils.isEmpty(digitsText.getText().toString());
		accountChooser.setChangeable(editable);
	}

	/**
	 * setPackage limits the bind intent to this app's own package. settings is created here
	 * because onCreate reads it. The tone player is started on every attach and stopped in
	 * onDetach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		getActivity().bindService(
				new Intent("com.app.coocall.service.SipService").setPackage(getActivity().getPackageName()),
				serviceConnection, Context.BIND_AUTO_CREATE);

		if (settings == null) {
			settings = new CodecPriorityStore(getActivity());
		}

		if (dtmfTonePlayer == null) {
			dtmfTonePlayer = new DtmfTonePlayer(getActivity(), false);
		}
		dtmfTonePlayer.start();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		useDualPanes = getResources().getBoolean(R.bool.use_dual_panes);
		autocompleteAdapter = new AutocompleteAdapter(getActivity());
		autocompleteClickListener = new SuggestionItemClickListener(this,
				autocompleteAdapter);
		// A value already kept from an earlier onCreate is not overwritten by the stored default.
		if (textMode == null) {
			textMode = settings.getDefaultTextMode();
		}
		setHasOptionsMenu(true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.dialer_digit, container, false);

		digitsText = (DigitsEditText) view.findViewById(R.id.digitsText);
		digitsText.setOnLongClickListener(new DialerLongClickConsumer(this));
		dialpad = ((Dialpad) view.findViewById(R.id.dialPad));
		dialerCallBar = (DialerCallBar) view.findViewById(R.id.dialerCallBar);
		autocompleteList = (ListView) view.findViewById(R.id.autoCompleteList);
		accountChooser = (AccountChooserButton) view
				.findViewById(R.id.accountChooserButton);
		topDigitLayout = (DialerLayout) view.findViewById(R.id.top_digit_dialer);

		// Saved state overrides the default from settings; the current textMode is the fallback
		// when the key is absent.
		if (savedInstanceState != null) {
			textMode = savedInstanceState.getBoolean("text_mode", textMode);
		}

		digitsText.setOnEditorActionListener(editorActionListener);
		topDigitLayout.setForceNoList(useDualPanes);

		accountChooser.setShowExternals(true);
		accountChooser.setOnAccountChangeListener(accountChangeListener);
		dialpad.setOnDialKeyListener(this);
		autocompleteList.setAdapter(autocompleteAdapter);
		autocompleteList.setOnItemClickListener(autocompleteClickListener);
		autocompleteList.setFastScrollEnabled(true);
		dialerCallBar.setOnDialActionListener(this);
		dialerCallBar.setVideoEnabled(settings.getPreferenceBoolean("use_video"));

		setupDigitButtons(view);
		// Passing !textMode leaves textMode unchanged, because setTextMode stores the inverse,
		// while force makes the views match it.
		setTextMode(!textMode, true);

		// Applied after setTextMode, because entering text mode clears the field and would erase
		// these digits.
		if (pendingDigits != null) {
			digitsText.setText(pendingDigits);
			pendingDigits = null;
		}

		applyThemeToViews(view);

		view.setOnKeyListener(this);
		refreshFilters();
		return view;

	}

	@Override
	public void onDetach() {
		// The unbind is wrapped because it throws when the connection is not bound.
		try {
			this.getActivity().unbindService(serviceConnection);
		} catch (Exception e) {
			AppLog.error("DialerFragment", "Unable to un bind", e);
		}

		dtmfTonePlayer.stop();
		super.onDetach();
	}

	@Override
	public void onResume() {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
		ThemeHelper themer = ThemeHelper.from(getActivity());
		dialpad.applyTheme(themer);
		topDigitLayout.setBackgroundResource(R.drawable.background);
		// These labels are set after applyTheme, so black overrides any text color the theme gave
		// them.
		Dialpad.primaryLabel.setTextColor(Color.BLACK);
		Dialpad.secondaryLabel.setTextColor(Color.BLACK);
		Dialpad.tertiaryLabel.setTextColor(Color.BLACK);
		if (accountChooser.statusLabel.getText().equals("Registered")) {
			SipHome.settingsOpened = false;
			startBackgroundRegistrationCheck();
		}
		System.out.println("Balance=" + AppConstants.balance);
		// Rereads use_video so that a change made in settings shows when the screen returns.
		if (dialerCallBar != null) {
			dialerCallBar.setVideoEnabled(settings.getPreferenceBoolean("use_video"));
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("text_mode", textMode);
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onCallRequested() {
		// onActivityResult resets this flag to false, and so does onResume when the account is
		// registered.
		SipHome.settingsOpened = true;
		placeCall(null);

	}

	@Override
	public void onDeleteRequested() {
		sendKeyEvent(KeyEvent.KEYCODE_DEL);

	}

	@Override
	public void onClearRequested() {
		digitsText.getText().clear();

	}

	@Override
	public void onVoiceMailRequested() {
		SipHome.settingsOpened = true;
		Intent vmailIntent = new Intent(getActivity(), VoiceMails.class);
		startActivity(vmailIntent);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(
				InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED, 0);
		SipHome.settingsOpened = false;
		// Request code 1 with result data is treated as a contact pick. The first row's phone
		// number is read, every "+" is removed, and the result is put in the field with the cursor
		// at the end. Example: "+1 555" becomes "1 555".
		if ((requestCode == 1) && (resultCode == Activity.RESULT_OK) && (data != null)) {
			Uri contactData = data.getData();
			String[] projection ={ ContactsContract.CommonDataKinds.Phone.NUMBER };
			Cursor c = getActivity().getContentResolver().query(contactData, projection, null, null, null);
			c.moveToFirst();
			int phoneIdx = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			String number = c.getString(phoneIdx).replace("+", "");
			c.close();

			digitsText.setText(number);
			digitsText.setSelection(number.length());
			digitsText.requestFocus();
			imm.showSoftInput(digitsText, InputMethodManager.SHOW_IMPLICIT);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onVideoCallRequested() {
		// Same path as a voice call, with opt_call_video set to true in the options passed to
		// makeCall.
		Bundle extras = new Bundle();
		extras.putBoolean("opt_call_video", true);
		placeCall(extras);
	}

}
