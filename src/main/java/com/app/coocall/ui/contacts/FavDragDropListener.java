/*
 * Reorders the BLF favourites list after a drag and drop and saves the new order.
 */
package com.app.coocall.ui.contacts;

import com.app.coocall.ui.calllog.CallRecord;
import com.mobeta.android.dslv.DragSortListView;

class FavDragDropListener implements DragSortListView.DropListener {

	final FavListFragment fragment;

	FavDragDropListener(FavListFragment fragment) {
	this.fragment = fragment;	
	}

	@Override
	public void drop(int from, int to) {
		CallRecord cr1,cr2;
		String strFrom;
		String strTo;
	if (from != to)
	{
		
		// These lookups are taken before the move, so they refer to the items at the original
		// positions.
		cr1	=	(CallRecord) FavListFragment.blfList		.	get		( from		);
		cr2	=	(CallRecord) FavListFragment.blfList		.	get		( to			  );

		strFrom	=	( (CallRecord) FavListFragment.blfList		.	get		( from		) ).getName();
		strTo		=  ( (CallRecord) FavListFragment.blfList	.get		( to		    ) ).getName();

		
		// With [A, B, C] and a drop from 0 to 2, remove gives [B, C] and add at 2 gives [B, C, A].
		FavListFragment.blfList.add( to, FavListFragment.blfList.remove( from ) );	// Move the dragged item to where it was dropped
		
		FavListFragment.blfAdapter.notifyDataSetChanged();
		// rewrite the whole BLF table in the new order
		FavListFragment.blfDatabase.open();
		// The table is cleared and every record is inserted again in list order, so the stored
		// order matches the screen.
		FavListFragment.blfDatabase.deleteAll();
 	 	for ( int i = 0; i < FavListFragment.blfList.size(); i++ ) {
 	 		cr1	=	(CallRecord) FavListFragment.blfList		.	get		( i			);
		 		FavListFragment.blfDatabase
						.insert( "blftable", cr1 );
 	 	}
		FavListFragment.blfDatabase.close();
	}
}
}
