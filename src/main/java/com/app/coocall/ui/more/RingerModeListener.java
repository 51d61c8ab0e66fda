/*
 * Sets the phone's ringer mode from the ringer dialog, 0 for normal ringing and 1 for vibrate,
 * then closes the dialog; any other index only closes it.
 */
package com.app.coocall.ui.more;

import android.content.DialogInterface;
import android.media.AudioManager;

class RingerModeListener implements DialogInterface.OnClickListener{
	private final MoreItemClickListener moreItemClickListener;
	private final AudioManager rm;

	 RingerModeListener(MoreItemClickListener moreItemClickListener,AudioManager audio) {
		this.moreItemClickListener = moreItemClickListener;
		rm = audio;
	}

	public void onClick(DialogInterface dialog, int which) {

			if (which==0) {
				rm.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			} else if (which==1) {
				rm.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} 
			dialog.dismiss();
	
	}
}
