/*
 * Turns the update-version broadcast into an AlertActivity launch, copying the type, version,
 * describe and url extras across unchanged.
 */
package com.lorbevex.nextapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbevex.nextapp.ui.base.AlertActivity;

public class UpdateVersionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.lorbevex.nextapp.updateversion")) {

			// type falls back to 0 when absent; missing string extras are passed on as null.
			int type = intent.getExtras().getInt("type", 0);
			String ver = intent.getExtras().getString("version");
			String describeStr = intent.getExtras().getString("describe");
			String url = intent.getExtras().getString("url");
			Intent intent1 = new Intent(context, AlertActivity.class);
			// NEW_TASK is required because a receiver's context is not an Activity.
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("type", type);
			intent1.putExtra("version", ver);
			intent1.putExtra("describe", describeStr);
			intent1.putExtra("url", url);
			context.startActivity(intent1);
		}
	}
}
