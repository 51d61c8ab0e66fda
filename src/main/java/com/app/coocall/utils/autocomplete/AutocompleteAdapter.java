package com.app.coocall.utils.autocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.app.coocall.db.PbxContactsDatabase;

import java.util.HashMap;

/**
 * The dialer's suggestions: the numbers of the PBX phone book that start with what is typed.
 */
public class AutocompleteAdapter extends ArrayAdapter<String> {
	public AutocompleteAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		for (HashMap<String, String> contact : new PbxContactsDatabase(context).getAll()) {
			add(contact.get("numberView"));
		}
	}
}
