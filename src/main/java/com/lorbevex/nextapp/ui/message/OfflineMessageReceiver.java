/*
 * BroadcastReceiver for MsgUnFriendListUI that starts a fresh MessageListLoader thread whenever an
 * offline-message-list or message-event action arrives.
 */
package com.lorbevex.nextapp.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OfflineMessageReceiver extends BroadcastReceiver {
	
	final MsgUnFriendListUI listUI;

	OfflineMessageReceiver(MsgUnFriendListUI ui) {
		this.listUI = ui;
	}

	/**
	 * The action is rechecked against both strings and a null intent is ignored. Each matching
	 * broadcast starts its own thread, and overlapping results are filtered by the load counters.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent != null)
				&& (("com.lorbevex.nextapp.service.xmppservice.offlinemessagelist.event.listener"
						.equals(intent.getAction())) || ("com.lorbevex.nextapp.service.xmppservice.message.event.listener"
						.equals(intent.getAction()))))
			new Thread(new MessageListLoader(listUI)).start();
	}
}
