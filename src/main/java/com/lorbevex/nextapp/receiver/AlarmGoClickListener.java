/*
 * Handles the go button of the alarm dialog. It stops the owning CallAlarm's looping ringtone and
 * closes the dialog. It then opens MainFragmentUI with the event id under "notifytid" and
 * "hasnotify" set to true.
 */
package com.lorbevex.nextapp.receiver;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lorbevex.nextapp.ui.fragment.MainFragmentUI;

class AlarmGoClickListener implements DialogInterface.OnClickListener {
	final PlayAlarmRunnable owner;
	private final Context context;
	private final String eventId;

	AlarmGoClickListener(PlayAlarmRunnable owner, Context context, String eventId) {
		this.owner = owner;
		this.context = context;
		this.eventId = eventId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.alarm.soundPool != null) {
			owner.alarm.soundPool.stop(owner.alarm.streamId);
		}
		dialog.dismiss();
		Intent intent = new Intent(context, MainFragmentUI.class);
		Bundle extras = new Bundle();
		extras.putString("notifytid", eventId);
		extras.putBoolean("hasnotify", true);
		intent.putExtras(extras);
		// The context may not be an Activity, and starting an activity from such a context needs a
		// new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
