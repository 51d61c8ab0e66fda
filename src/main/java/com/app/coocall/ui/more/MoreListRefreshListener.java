/*
 * Restores the menu: shows the list again, hides the refresh button and sets a fresh
 * MoreListAdapter over the fragment's menuItems.
 */
package com.app.coocall.ui.more;

import android.view.View;

class MoreListRefreshListener implements View.OnClickListener{
	private final MoreListFragment frag;
	MoreListRefreshListener(MoreListFragment frag){
		this.frag = frag;
	}
		@Override
		public void onClick(View v) {

			//load list back
			frag.listView.setVisibility(View.VISIBLE);
	
			frag.refreshAnsRuleButton.setVisibility(View.GONE);
			MoreListAdapter adapter = new MoreListAdapter(frag.getApplicationContext(), frag.menuItems);
			frag.setListAdapter(adapter);

		}
	}
