package com.app.coocall.ui.contacts;

import android.view.View;

import com.app.coocall.R;

/**
 * Switches to the favourites tab. The right tab is highlighted, the contact and BLF lists are
 * hidden, the favourites list and sync button are shown, and both other tab flags are cleared.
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
		this.fragment.leftTab.setTextColor(this.fragment.getResources().getColor(R.color.ash));
		this.fragment.centerTab.setTextColor(this.fragment.getResources().getColor(R.color.ash));
		this.fragment.rightTab.setTextColor(this.fragment.getResources().getColor(R.color.redtext));
		this.fragment.leftTab.setBackgroundResource(R.drawable.threetabs_left_normal);
		this.fragment.centerTab.setBackgroundResource(R.drawable.threetabs_center_normal);
		this.fragment.rightTab.setBackgroundResource(R.drawable.threetabs_right_active);
		this.fragment.favHeader.setVisibility(View.VISIBLE);
		// The contacts list loses its adapter as it is hidden.
		this.fragment.contactsList.setAdapter(null);
		this.fragment.contactsList.setVisibility(View.GONE);
		this.fragment.favList.setVisibility(View.VISIBLE);
		this.fragment.blfList.setVisibility(View.GONE);
		this.fragment.syncButton.setVisibility(View.VISIBLE);
		this.fragment.showBlfContacts = false;
		this.fragment.showPbxContacts = false;
		FavListFragment.favTabActive = true;
		FavListFragment.favDatabase.open();
		// Favourites are reloaded from the database each time the tab is chosen. The adapter and
		// the drag, drop and remove hooks are attached only when the result is non-empty.
		// Otherwise the list keeps its previous adapter.
		FavListFragment.favItems = FavListFragment.favDatabase.getAll();
		if(FavListFragment.favItems != null && FavListFragment.favItems.size() > 0)
		{
			FavListFragment.favAdapter = new FavContactsAdapter(this.fragment.getApplicationContext(),
					FavListFragment.favItems);
			this.fragment.favList.setAdapter(FavListFragment.favAdapter);
			this.fragment.favList.setDropListener(this.fragment.dropListener);
			this.fragment.favList.setRemoveListener(this.fragment.removeListener);
			this.fragment.favList.setDragScrollProfile(this.fragment.dragScrollProfile);
		}
		FavListFragment.favDatabase.close();
	}
}
