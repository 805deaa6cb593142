/*
 * Handler that installs a freshly queried chat list on MsgUnFriendListUI, but only when no newer
 * load is still running.
 */
package com.lorbevex.nextapp.ui.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class MessageListHandler extends Handler {
	/**
	 * Its owner was created on the UI thread (in onResume or onReceive), so this handler delivers
	 * there.
	 */
	final MessageListLoader loader;

	MessageListHandler(MessageListLoader messageListLoader) {
		this.loader = messageListLoader;
	}

	/**
	 * The counters are equal only when every started load has finished. Example: two loads start
	 * (started=2), and the first finishes (completed=1) while the second is still querying. If the
	 * first result is handled now, it is dropped, and the second result is applied later.
	 */
	@Override
	public void handleMessage(Message message) {
		if (this.loader.listUI.completedLoads == this.loader.listUI.startedLoads) {
			this.loader.listUI.items = ((List) message.obj);
			this.loader.listUI.adapter.setItems(this.loader.listUI.items);
		}
	}
}
