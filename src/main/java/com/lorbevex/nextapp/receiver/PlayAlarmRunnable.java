/*
 * Runs one second after CallAlarm has loaded the ringtone. It starts the sound looping on
 * CallAlarm's pool and shows a dialog with a go button and an acknowledge button. It stores the
 * stream id on CallAlarm, and both button listeners use that id to stop the sound.
 */
package com.lorbevex.nextapp.receiver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.custom.SubmitDialogBuilder;

class PlayAlarmRunnable implements Runnable {
	final CallAlarm alarm;
	private final Context context;
	private final String eventId;

	PlayAlarmRunnable(CallAlarm alarm, Context context, String eventId) {
		this.alarm = alarm;
		this.context = context;
		this.eventId = eventId;
	}

	@Override
	public void run() {
		if (alarm.soundPool != null) {
			// Full volume on both channels, priority 1, normal rate. Loop -1 repeats the sound
			// until a button stops it.
			alarm.streamId = alarm.soundPool.play(alarm.soundId, 1.0F, 1.0F, 1, -1, 1.0F);
		}
		View contentView = LayoutInflater.from(context).inflate(R.layout.alarm_layout, null);
		SubmitDialogBuilder dialogBuilder = new SubmitDialogBuilder(context);
		// The negative button opens the event, the positive one only acknowledges; both stop the
		// sound first.
		dialogBuilder.setCustomView(contentView)
					.setNegativeButton(context.getResources().getString(R.string.alarm_go),
							      new AlarmGoClickListener(PlayAlarmRunnable.this, context, eventId))
					.setPositiveButton(context.getResources().getString(R.string.alarm_i_know),
							      new AlarmDismissClickListener(PlayAlarmRunnable.this));
		dialogBuilder.showAsSystemAlert(false);
		dialogBuilder.setCancelable(false);
	}
}
