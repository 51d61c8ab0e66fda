package com.app.coocall.ui.contacts;

import com.app.coocall.ui.calllog.CallRecord;
import com.mobeta.android.dslv.DragSortListView;

class FavDragDropListener implements DragSortListView.DropListener {

	final FavListFragment fragment;

	FavDragDropListener(FavListFragment contactslistfragment) {
	fragment= contactslistfragment;	
	}

	@Override
	public void drop(int from, int to) {
		CallRecord cr1,cr2;
		String strFrom;
		String strTo;
	if (from != to)
	{
		
		cr1	=	(CallRecord) FavListFragment.favorites		.	get		( from		);
		cr2	=	(CallRecord) FavListFragment.favorites		.	get		( to			  );

		strFrom	=	( (CallRecord) FavListFragment.favorites		.	get		( from		) ).getName();
		strTo		=  ( (CallRecord) FavListFragment.favorites	.get		( to		    ) ).getName();

		
		FavListFragment.favorites.set( to		,	cr1	 );	
		FavListFragment.favorites.set( from		,	cr2	 );	// Swap items after dragging
		
		FavListFragment.adapter.notifyDataSetChanged();
		// rewrite the whole BLF table in the new order
		FavListFragment.contactDb.open();
		FavListFragment.contactDb.deleteAll();
 	 	for ( int i = 0; i < FavListFragment.favorites.size(); i++ ) {
 	 		cr1	=	(CallRecord) FavListFragment.favorites		.	get		( i			);
		 		FavListFragment.contactDb
						.insertEntry( "blftable", cr1 );
 	 	}
		FavListFragment.contactDb.close();
	}
}
}
