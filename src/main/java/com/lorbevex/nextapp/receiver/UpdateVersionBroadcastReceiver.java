/*
 * Turns an update-version broadcast into an AlertActivity screen. It copies the type (default 0),
 * version, describe and url extras across; other actions are ignored.
 */
package com.lorbevex.nextapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.ui.base.AlertActivity;

public class UpdateVersionBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.lorbevex.nextapp.updateversion")) {
			int type = intent.getExtras().getInt("type",0);
			String version = intent.getExtras().getString("version");
			String describe = intent.getExtras().getString("describe");
			String url = intent.getExtras().getString("url");
			Intent update = new Intent(context, AlertActivity.class);
			// A receiver context is not an Activity, so the new-task flag is needed to start one.
			update.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			update.putExtra("type", type);
			update.putExtra("version", version);
			update.putExtra("describe", describe);
			update.putExtra("url", url);
			context.startActivity(update);
		}
	}
	
}
