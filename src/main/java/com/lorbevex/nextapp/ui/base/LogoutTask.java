/*
 * Runnable started by BaseFragmentActivity.logout on a background thread. It clears the stored
 * user data and cancels notifications. It disconnects AppInitializer, stops XmppService and
 * AppNetService, and closes ChatDatabase, ChatDatabaseManager and ContactDao. Finally it drops
 * currentUser and releases the NetRequest singleton. Finishing the tracked activities is posted to
 * the main thread. Killing this package's background processes and opening LoginUI run even if
 * cleanup throws.
 */
package com.lorbevex.nextapp.ui.base;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.contact.db.ChatDatabase;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.contact.db.ContactDao;
import com.lorbevex.nextapp.im.AppInitializer;
import com.lorbevex.nextapp.service.XmppService;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.ui.offline.AppNetService;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.NetRequest;
import com.lorbevex.nextapp.util.PrefsHelper;

class LogoutTask implements Runnable {

	final BaseFragmentActivity activity;

	LogoutTask(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			PrefsHelper.clearUserInfo(activity);
			// socialcircledynamic is overwritten with an empty string, in addition to the clears
			// around it.
			PrefsHelper.putString(activity, "userinfo",
					"socialcircledynamic", "");
			PrefsHelper.removeUserInfo(activity);
			NotificationManager manager = (NotificationManager) activity
					.getSystemService("notification");
			manager.cancelAll();
			AppInitializer.getInstance().disconnect();
			Intent intent = new Intent(activity, XmppService.class);
			activity.stopService(intent);

			Intent offlineService = new Intent(activity, AppNetService.class);
			activity.stopService(offlineService);
			
			ChatDatabase.getInstance().close();
			ChatDatabaseManager.getInstance().close();
			ContactDao.getInstance().close();
			NextApplication.currentUser = null;
			NetRequest.getInstance().release();
			// finishAllActivities finishes activities, so it is posted to the UI thread instead of
			// running on this one.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BaseFragmentActivity.finishAllActivities();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These steps sit outside the try, so they run even when a cleanup step above throws.
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.killBackgroundProcesses(activity.getPackageName());
		activity.startActivity(new Intent(activity, LoginUI.class));
		AppUtils.applyTransition(activity, true);
	}
}
