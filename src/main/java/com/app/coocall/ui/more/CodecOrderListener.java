/*
 * Moves a dragged codec entry from its source to its target position in the settings adapter,
 * refreshes the list and marks the settings as changed.
 */
package com.app.coocall.ui.more;

import com.mobeta.android.dslv.DragSortListView;

class CodecOrderListener implements DragSortListView.DropListener {
	final CodecSettings settings;

	CodecOrderListener(CodecSettings settings) {
		this.settings = settings;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			String item = (String) settings.codecAdapter.getItem(from);
			settings.codecAdapter.remove(item);
			settings.codecAdapter.insert(item, to);
			settings.codecAdapter.notifyDataSetChanged();
			settings.changed = true;
		}
	}

}
