/*
 * Carries one pair of receive and transmit levels and, run on the UI thread, sets them on the two
 * level bars.
 */
package com.app.coocall.ui.incall;

class ProgressUpdater implements Runnable {

	private final int rxLevel;
	private final int txLevel;
	final InCallMediaControl mediaControl;

	/**
	 * The receive level comes before the transmit level; MediaControlMonitorThread passes bits
	 * 8-15 as rx.
	 */
	ProgressUpdater(InCallMediaControl incallmediacontrol, int rx, int tx) {
		mediaControl = incallmediacontrol;
		rxLevel = rx;
		txLevel = tx;
	}

	@Override
	public void run() {
		mediaControl.txLevelBar.setProgress(txLevel);
		mediaControl.rxLevelBar.setProgress(rxLevel);
	}
}
