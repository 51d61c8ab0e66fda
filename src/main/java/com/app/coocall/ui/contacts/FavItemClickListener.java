/*
 * Shows a selection dialog when a favourite row is tapped, with four actions in a fixed order:
 * delete one, edit, delete all, call. FavOptionClickListener gets the chosen index and the tapped
 * row position, and acts on them.
 */
package com.app.coocall.ui.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.app.coocall.R;

class FavItemClickListener implements AdapterView.OnItemClickListener
{
	final FavListFragment fragment;

	FavItemClickListener(final FavListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// present the option list
			CharSequence[] options =
			{this.fragment.resources.getString(R.string
							 .deletethisuser),
				this.fragment.resources.getString(R.string
							 .edit),
				this.fragment.resources.getString(R.string
							 .deleteallusers),
			 this.fragment.resources.getString(R.string
						 .call)};
			AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment);
			builder.setTitle(this.fragment.resources.getString(
					R.string.makeyourselection));
			// The index passed on follows the order of the options array, so reordering that array
			// changes which action each entry runs.
			builder.setItems(options, new FavOptionClickListener(this,
					position));
			builder.show();
	}
}
