/*
 * Reloads the favourites from the BLF database into the shared static list and adapter on every
 * tap of the tab. It then attaches the drag, drop and remove listeners held by the fragment.
 */
package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Switches to the favourites tab. The right tab is highlighted, the contact list and search bar are
 * hidden, the favourites (BLF) list and sync button are shown, and both other tab flags are cleared.
 */
class FavTabClickListener implements View.OnClickListener
{
	final FavListFragment fragment;

	FavTabClickListener(final FavListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		this.fragment.allContactsButton.setTextColor(this.fragment.getResources().getColor(R.color.ash));
		this.fragment.pbxButton.setTextColor(this.fragment.getResources().getColor(R.color.ash));
		this.fragment.blfButton.setTextColor(this.fragment.getResources().getColor(R.color.redtext));
		this.fragment.allContactsButton.setBackgroundResource(R.drawable.threetabs_left_normal);
		this.fragment.pbxButton.setBackgroundResource(R.drawable.threetabs_center_normal);
		this.fragment.blfButton.setBackgroundResource(R.drawable.threetabs_right_active);
		this.fragment.addBlfImage.setVisibility(View.VISIBLE);
		// Clearing the contacts adapter drops the previous tab's rows instead of keeping them
		// bound while the list view is hidden.
		this.fragment.contactsListView.setAdapter(null);
		this.fragment.contactsListView.setVisibility(View.GONE);
		this.fragment.blfListView.setVisibility(View.VISIBLE);
		this.fragment.searchAddLayout.setVisibility(View.GONE);
		this.fragment.refreshButton.setVisibility(View.VISIBLE);
		this.fragment.showingDeviceContacts = false;
		this.fragment.showingPbxContacts = false;
		FavListFragment.rightTabSelected = true;
		FavListFragment.blfDatabase.open();
		// The static blfList is replaced by what getAll returns. The option menu also indexes into
		// this list, so row positions refer to this newly loaded order.
		FavListFragment.blfList = FavListFragment.blfDatabase.getAll();
		// With no stored favourites, the BLF list view keeps whatever adapter it already had, and
		// no drop, remove or scroll listeners are set here.
		if(FavListFragment.blfList != null && FavListFragment.blfList.size() > 0)
		{
			FavListFragment.blfAdapter = new BlfListAdapter(this.fragment.getApplicationContext(),
					FavListFragment.blfList);
			this.fragment.blfListView.setAdapter(FavListFragment.blfAdapter);
			this.fragment.blfListView.setDropListener(this.fragment.dropListener);
			this.fragment.blfListView.setRemoveListener(this.fragment.removeListener);
			this.fragment.blfListView.setDragScrollProfile(this.fragment.dragScrollListener);
		}
		// The database is closed right after reading, matching the open and close pair used around
		// each access.
		FavListFragment.blfDatabase.close();
	}
}
