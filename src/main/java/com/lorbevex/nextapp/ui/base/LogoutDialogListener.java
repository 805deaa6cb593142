/*
 * Logs the user out from the message dialog: it cancels notifications, opens LoginUI, finishes
 * this host and every tracked activity, and then drops currentUser.
 */
package com.lorbevex.nextapp.ui.base;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.ui.login.LoginUI;
import com.lorbevex.nextapp.util.AppUtils;

class LogoutDialogListener implements DialogInterface.OnClickListener {

	final AlertActivity activity;

	LogoutDialogListener(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		NotificationManager manager = (NotificationManager) activity
				.getSystemService("notification");
		manager.cancelAll();
		activity.startActivity(new Intent(activity, LoginUI.class));
		AppUtils.applyTransition(activity, true);
		activity.finish();
		// AlertActivity is not a BaseFragmentActivity and is not in activityStack, so it is
		// finished separately just above.
		BaseFragmentActivity.finishAllActivities();
		NextApplication.currentUser = null;
	}
}
