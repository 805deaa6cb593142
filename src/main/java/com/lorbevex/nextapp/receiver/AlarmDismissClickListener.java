/*
 * Handles the acknowledge button of the alarm dialog. It stops the looping ringtone that
 * PlayAlarmRunnable started on the owning CallAlarm, then closes the dialog.
 */
package com.lorbevex.nextapp.receiver;

import android.content.DialogInterface;

class AlarmDismissClickListener implements DialogInterface.OnClickListener {
	final PlayAlarmRunnable owner;

	AlarmDismissClickListener(PlayAlarmRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no pool nothing was played, so only the dialog is closed.
		if (owner.alarm.soundPool != null) {
			owner.alarm.soundPool.stop(owner.alarm.streamId);
		}
		dialog.dismiss();
	}
}
