/*
 * Orders call records by timestamp, largest first, so a sort with it puts the newest record at the
 * front.
 */
package com.app.coocall.ui.more;

import java.util.Comparator;

class RecordingDateComparator implements Comparator {

	final RecordingListParser parser;

	RecordingDateComparator(RecordingListParser parserRef) {
		parser = parserRef;
	}

	public int compareByDate(CallRecord left, CallRecord right) {

		// The arguments are swapped to reverse the natural order.
		return right.getTimestamp().compareTo(left.getTimestamp());

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByDate((CallRecord) arg0, (CallRecord) arg1);
	}

}
