package com.app.coocall.ui.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.app.coocall.R;

/**
 * Confirms the edit dialog for BLFContacts. All spaces are removed from the name, so "20 1"
 * becomes "201". An empty result shows a toast and keeps the dialog open. The number is only
 * trimmed and may be empty.
 */
class DialConfirmListener implements View.OnClickListener 
{

	private final EditText nameInput;

	private final EditText numberInput;

	private final Dialog dialog;

	private final Button callButton;

	final BLFContacts contacts;

	DialConfirmListener(final BLFContacts contacts, final EditText nameInput,
			final EditText numberInput, final Dialog dialog,
			final Button callButton) 
	{
		this.contacts = contacts;
		this.nameInput = nameInput;
		this.numberInput = numberInput;
		this.dialog = dialog;
		this.callButton = callButton;
	}

	@Override
	public void onClick(View v) 
	{
		String name = (nameInput.getText().toString().trim()).replace(" ","");
		String number = numberInput.getText().toString().trim();
		if(name.length()!=0)
		{
			dialog.dismiss();
			callButton.setClickable(false);
			// hand the entered values to BLFContacts
			this.contacts.sendEditResult(name, number);
		}
		else
		{
			Toast.makeText(contacts.getApplicationContext(),""+contacts.resources
				.getString(R.string.pleaseenternumber),Toast.LENGTH_LONG).show();
		}
	}
}
