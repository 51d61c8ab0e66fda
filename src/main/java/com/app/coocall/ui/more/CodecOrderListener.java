package com.app.coocall.ui.more;

class CodecOrderListener implements com.mobeta.android.dslv.o {
	final CodecSettings settings;

	CodecOrderListener(CodecSettings settings) {
		this.settings = settings;
	}

	@Override
	public void a_(int from, int to) {
		if (from != to) {
			String item = settings.codecAdapter.getItem(from);
			settings.codecAdapter.remove(item);
			settings.codecAdapter.insert(item, to);
			settings.codecAdapter.notifyDataSetChanged();
			settings.changed = true;
		}
	}

}
