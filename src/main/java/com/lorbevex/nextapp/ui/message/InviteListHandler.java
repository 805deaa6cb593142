/*
 * Handler that takes a list loaded off the UI thread and installs it as the invite activity's
 * items and adapter data.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class InviteListHandler extends Handler {
	
	final InviteListLoader loader;
	
	InviteListHandler(InviteListLoader inviteListLoader) {
		loader=inviteListLoader;
	}

	/**
	 * The message's obj must hold the loaded List; it replaces the activity's items outright, with
	 * no merge.
	 */
	@Override
	public void handleMessage(Message message) {
		loader.activity.items=(List) message.obj;
		loader.activity.adapter.setItems(loader.activity.items);
	}
}
