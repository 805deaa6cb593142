/*
 * Fires a reminder. It reads the alarm id from the "notifyid" extra and looks up the stored event
 * id under that key. Only for alarms of the signed-in user with a stored event does it load the
 * ringtone into a SoundPool and post a PlayAlarmRunnable one second later. The pool, sound id and
 * stream id are fields so the runnable and the dialog listeners play and stop the same stream.
 */
package com.lorbevex.nextapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.PrefsHelper;

public class CallAlarm extends BroadcastReceiver {
	SoundPool soundPool;
	int soundId;
	int streamId;

	@Override
	public void onReceive(Context context, Intent intent) {
		String notifyId = intent.getStringExtra("notifyid");
		// 获取存放在本地的标记信息
		String eventId = PrefsHelper.getString(context, "userinfo", notifyId);
		String userId;
		try {
			// The user id is the text before the first underscore. A missing extra makes split
			// throw, which ends the receiver here.
			userId = notifyId.split("_")[0];	// 提醒所属用户id
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (NextApplication.currentUser != null
				&& TextUtils.equals(userId, NextApplication.currentUser.getUid()) && !TextUtils.isEmpty(eventId)) {
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
			soundId = soundPool.load(context, R.raw.default_ringtone, 1);
			// Bound to the looper of the thread running onReceive.
			Handler handler = new Handler();
			// Sound loading is asynchronous, so playback waits a second for it.
			handler.postDelayed(new PlayAlarmRunnable(this, context, eventId), 1000);
		}
	}
}
