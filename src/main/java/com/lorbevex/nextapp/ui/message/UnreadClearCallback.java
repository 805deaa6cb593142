/*
 * Confirm action of the clear-unread dialog in MsgUnFriendListUI. For each chat in the list, it
 * zeroes the unread count and marks the chat read in the database, then refreshes the adapter
 * once.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.model.ChatMessage;

class UnreadClearCallback implements CancelCallback {
	final MsgUnFriendListUI listUI;

	UnreadClearCallback(MsgUnFriendListUI ui) {
		listUI = ui;
	}

	/**
	 * Although named onCancel, this runs as the dialog's OK listener. The loop exits only through
	 * the size check, so an empty list just refreshes the adapter.
	 */
	@Override
	public void onCancel() {
		for (int i = 0;; i++) {
			if (i >= this.listUI.items.size()) {
				this.listUI.adapter.setItems(this.listUI.items);
				return;
			}
			((ChatMessage) this.listUI.items.get(i)).setUnreadCount(0);
			ChatDatabaseManager.getInstance().markChatRead((
					(ChatMessage) this.listUI.items.get(i)).getChatId());
		}
	}
}
