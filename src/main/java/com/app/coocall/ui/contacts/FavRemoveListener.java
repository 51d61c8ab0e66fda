/*
 * Removes a swiped-away favourite from the shared BLF list and refreshes the adapter. Only the
 * in-memory list changes here.
 */
package com.app.coocall.ui.contacts;

import com.mobeta.android.dslv.DragSortListView;

class FavRemoveListener implements DragSortListView.RemoveListener {
	
	final FavListFragment fragment;

	FavRemoveListener(FavListFragment fragment) {
	this.fragment = fragment;
	}

	@Override
	public void remove(int which) {
		FavListFragment.blfList.remove( which			);
		FavListFragment.blfAdapter		.notifyDataSetChanged();

	}
}
