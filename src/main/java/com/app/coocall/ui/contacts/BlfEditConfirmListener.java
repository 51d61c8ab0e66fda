package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.coocall.R;

/**
 * Confirms the edit dialog for BLFContacts. All spaces are removed from the number, so "20 1"
 * becomes "201". An empty result shows a toast and keeps the dialog open. The name is only
 * trimmed and may be empty.
 */
class BlfEditConfirmListener implements View.OnClickListener 
{

	private final EditText numberInput;

	private final EditText nameInput;

	private final Dialog dialog;

	private final Button callButton;

	final BLFContacts contacts;

	BlfEditConfirmListener(final BLFContacts contacts, final EditText numberInput,
			final EditText nameInput, final Dialog dialog,
			final Button callButton) 
	{
		this.contacts = contacts;
		this.numberInput = numberInput;
		this.nameInput = nameInput;
		this.dialog = dialog;
		this.callButton = callButton;
	}

	@Override
	public void onClick(View v) 
	{
		String number = (numberInput.getText().toString().trim()).replace(" ","");
		String name = nameInput.getText().toString().trim();
		if(number.length()!=0)
		{
			dialog.dismiss();
			callButton.setClickable(false);
			// hand the entered values to BLFContacts
			this.contacts.sendEditResult(number, name);
		}
		else
		{
			Toast.makeText(contacts.getApplicationContext(),""+contacts.resources
				.getString(R.string.pleaseenternumber),Toast.LENGTH_LONG).show();
		}
	}
}
