/*
 * Handles a drag-to-remove in the codec list: the codec is dropped from the shared adapter, the
 * list is refreshed and the settings are marked changed, while its preference flag is left as it
 * was.
 */
package com.app.coocall.ui.more;

import com.mobeta.android.dslv.DragSortListView;

class CodecRemoveListener implements DragSortListView.RemoveListener{
	private final CodecSettings codecSettings;

	CodecRemoveListener(CodecSettings codecSettings) {
		this.codecSettings =codecSettings;
	}

	@Override
	public void remove(int position) {		
		String codecName = (String) codecSettings.codecAdapter.getItem(position);
		codecSettings.codecAdapter.remove(codecName);
		codecSettings.codecAdapter.notifyDataSetChanged();
		codecSettings.changed = true;
	}
	
}
