/*
 * Restarts the chat service login for the logged-in user and re-arms future reminder alarms when
 * this broadcast arrives. onReceive first hands the current user's uid and token to XmppService,
 * then calls rescheduleAlarms. rescheduleAlarms scans the stored user preferences for keys ending
 * in "_time" and sets an RTC_WAKEUP alarm aimed at AlarmReceiver for each stored time that is
 * still in the future.
 */
package com.lorbevex.nextapp.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.util.AlarmReceiver;
import com.lorbevex.nextapp.util.PrefsHelper;
import com.lorbevex.nextapp.util.AppUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The uid and token pair is stored under the same string that is also passed as the action
		// to AppUtils.startService.
		Bundle b = new Bundle();
		if (NextApplication.currentUser != null)
		{
			b.putStringArray("com.lorbevex.nextapp.service.xmppservice.login",
					new String[] { NextApplication.currentUser.getUid(), NextApplication.currentUser.getToken() });
			AppUtils.startService(context, XmppService.class, "com.lorbevex.nextapp.service.xmppservice.login",
					"com.lorbevex.nextapp.service.xmppservice.login", b);
		}
		
		// Any parse failure inside rescheduleAlarms lands here and ends the scan, so keys visited
		// after the failing one get no alarm.
		try {
			rescheduleAlarms(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 开机后重新设置尚未到期的提醒闹钟
	 * @param context
	 */
	private void rescheduleAlarms(Context context) {
		Map<String, ?> map = PrefsHelper.getAllUserInfo(context);
		Set<? extends Map.Entry<String, ?>> set = map.entrySet();
		Iterator<? extends Map.Entry<String, ?>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, ?> e = it.next();
			String key = e.getKey().toString();
			if (key.endsWith("_time")) {
				String value_s = map.get(key).toString();
				long time = Calendar.getInstance().getTimeInMillis();
				// Only times strictly later than now are re-armed; empty and past values are
				// skipped.
				if (!TextUtils.isEmpty(value_s)
						&& Long.parseLong(value_s) > time) {
					// For a key such as "3_7_time", notifyid becomes "3_7", the extra is "3_7_id"
					// and the request code is parseInt("37") = 37; a key whose first two segments
					// are not digits throws NumberFormatException.
					String notifyid = key.substring(0,key.indexOf("_time"));
					Intent backIntent = new Intent(context,
							AlarmReceiver.class);
					backIntent.putExtra("notifyid", notifyid + "_id");
					PendingIntent sender = PendingIntent
							.getBroadcast(context, Integer.parseInt(new StringBuffer().append(key.split("_")[0]).append(key.split("_")[1]).toString()), backIntent, 0);
					AlarmManager am = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					// Cancelling first clears any alarm already held by an equal PendingIntent,
					// meaning the same request code and intent, before it is set again.
					am.cancel(sender);
					am.set(AlarmManager.RTC_WAKEUP, Long.parseLong(value_s),
							sender);
				}

			}
		}
	}
}
