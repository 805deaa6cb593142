/*
 * Runnable that queries the hidden chat events on a worker thread and hands the list to a
 * MessageListHandler for the UI thread. It bumps the shared startedLoads and completedLoads
 * counters around the query so that the handler can skip stale results.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

class MessageListLoader implements Runnable {
	final MsgUnFriendListUI listUI;
	/**
	 * Created in the constructor, so it binds to the looper of the thread that builds this loader,
	 * not the worker thread that runs it.
	 */
	private Handler handler;

	MessageListLoader(MsgUnFriendListUI ui) {
		this.listUI = ui;
		this.handler = new MessageListHandler(this);
	}

	@Override
	public void run() {
		// Incremented before the query, so any result already queued sees more starts than
		// completions until this query ends.
		this.listUI.startedLoads += 1;
		List items = ChatDatabaseManager.getInstance().queryHiddenChatEvents();
		this.listUI.completedLoads += 1;
		Message msg = new Message();
		msg.obj = items;
		this.handler.sendMessage(msg);
	}
}
