package com.lorbevex.nextapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

/**
 * Registered by XmppService for network changes. Each change schedules a NetworkCheckTask on the
 * service's timer, which logs in to the chat server again once a network is up.
 */
class ConnectivityReceiver extends BroadcastReceiver {

	final XmppService service;

	ConnectivityReceiver(XmppService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.timer == null) {
			service.timer = new Timer();
		}
		// A short delay lets the new network settle before it is checked.
		service.timer.schedule(new NetworkCheckTask(service, context.getApplicationContext()), 3000L);
	}
}
