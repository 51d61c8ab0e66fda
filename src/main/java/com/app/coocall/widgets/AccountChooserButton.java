package com.app.coocall.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.coocall.api.SipProfile;
import com.app.coocall.db.DBProvider;
import com.app.coocall.ui.RegistrationState;

/**
 * The account chooser of the fragment dialer and of EditSipUri: the registration status widget
 * (same view id, accountChooserButton) with the account it shows selectable by id.
 */
public class AccountChooserButton extends RegistrationState {
	/** The registration status text. */
	public final TextView statusLabel = statusText;
	private SipProfile shownAccount;
	private boolean showExternals = true;
	private AccountChangeListener accountChangeListener;

	public AccountChooserButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAccount(SipProfile account) {
		long previousId = shownAccount == null ? -1 : shownAccount.id;
		shownAccount = account;
		super.setAccount(account);
		if (accountChangeListener != null && (account == null ? -1 : account.id) != previousId) {
			accountChangeListener.onProfileSelected(account);
		}
	}

	/** Without externals only a SIP account is chosen: id -1 while none is shown. */
	@Override
	public SipProfile getSelectedAccount() {
		return shownAccount == null && !showExternals ? new SipProfile() : super.getSelectedAccount();
	}

	/** Shows the account row with that id, or none for -1. */
	public void setSelectedAccount(long accountId) {
		if (accountId != (shownAccount == null ? -1 : shownAccount.id)) {
			setAccount(accountId < 0 ? null
					: SipProfile.getProfileFromDbId(getContext(), accountId, DBProvider.ACCOUNT_PROJECTION));
		}
	}

	public void setChangeable(boolean changeable) {
		setEnabled(changeable);
	}

	/** Whether the call handlers of other apps (RegistrationState's fallback) may be chosen. */
	public void setShowExternals(boolean showExternals) {
		this.showExternals = showExternals;
	}

	public void setOnAccountChangeListener(AccountChangeListener listener) {
		accountChangeListener = listener;
	}
}
