/*
 * Restores state when triggered. If a user is in memory, it asks XmppService to log in with that
 * user's uid and token. It then re-registers every stored alarm whose time still lies ahead.
 * Alarms are preference entries whose keys end in "_time" and whose values are epoch milliseconds;
 * each gets a pending CallAlarm broadcast carrying the id CallAlarm uses to find its event.
 */
package com.lorbevex.nextapp.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.PrefsHelper;

import java.util.Calendar;
import java.util.Map;

public class BootBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Exceptions escape to onReceive, so one bad entry stops the remaining alarms from being
	 * rescheduled.
	 */
	private void rescheduleAlarms(Context context) {
		Map<String, ?> res = PrefsHelper.getAllUserInfo(context);	// 获取所有本地数据
		for (Map.Entry<String, ?> entry : res.entrySet()) {
			String key = entry.getKey().toString();
			if (key.endsWith("_time")) {
				String value = res.get(key).toString();
				long currentTime = Calendar.getInstance().getTimeInMillis();
				if (!TextUtils.isEmpty(value)) {
					long alarmTime = Long.parseLong(value);
					// Past alarms are skipped, not fired late.
					if (alarmTime > currentTime) {
						// Example: key "12_34_time" gives notifyId "12_34" and the extra
						// "12_34_id".
						String notifyId = key.substring(0, key.indexOf("_time"));
						Intent intent = new Intent(context, CallAlarm.class).putExtra("notifyid", notifyId + "_id");
						// The request code joins the first two underscore-separated parts:
						// "12_34_time" gives 1234. A non-numeric part, or a result too large for
						// an int, throws.
						PendingIntent sender = PendingIntent.getBroadcast(context,
								Integer.parseInt(new StringBuffer().append(key.split("_")[0]).append(key.split("_")[1]).toString()),
								intent, PendingIntent.FLAG_IMMUTABLE);
						AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
						// Cancelling the matching pending intent first keeps one key from being
						// scheduled twice.
						alarm.cancel(sender);
						alarm.set(AlarmManager.RTC_WAKEUP, Long.parseLong(value), sender);
					}
				}
			}
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = new Bundle();
		if (NextApplication.currentUser != null) {
			bundle.putStringArray("com.lorbevex.nextapp.service.xmppservice.login", new String[] {
					NextApplication.currentUser.getUid(),
					NextApplication.currentUser.getToken() });
			AppUtils.startService(context, XmppService.class,
					"com.lorbevex.nextapp.service.xmppservice.login",
					"com.lorbevex.nextapp.service.xmppservice.login", bundle);
		}
		// Failures while rescheduling are printed and swallowed, so the receiver still returns
		// normally.
		try {
			rescheduleAlarms(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
