/*
 * Sets the auto-scroll speed used while dragging in the favourites list.
 */
package com.app.coocall.ui.contacts;

import com.mobeta.android.dslv.DragSortListView;

class FavDragSpeedListener	implements DragSortListView.DragScrollProfile	{

	final FavListFragment fragment;

	
	FavDragSpeedListener(	FavListFragment fragment	) {
	this.fragment = fragment; 
	}

	@Override
	public float getSpeed(float angle, long millis) {
		// Past an angle of 0.8 the speed is the item count times 1000, so 5 items give 5000. Below
		// that it is 10 times the angle, so 0.5 gives 5.
		if ( angle > 0.8f ) {
			return FavListFragment.blfAdapter.getCount() / 0.001f;
		} else {
			return 10.0f * angle;
		}
	}
	
}
