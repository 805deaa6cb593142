/*
 * Handles the chosen option of the delete dialog that MsgUnFriendListUI opens on a long press. It
 * removes one chat from the database and from the on-screen list, then broadcasts so that
 * listeners reload.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.OptionSelectListener;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

class DeleteMessageCallback implements OptionSelectListener {
	
	/**
	 * Activity whose list and adapter this callback changes directly.
	 */
	final MsgUnFriendListUI listUI;
	/**
	 * Row index captured when the dialog opened; it must still point at the same item when the
	 * option is chosen.
	 */
	private final int position;

	DeleteMessageCallback(MsgUnFriendListUI ui,
			int position) {
		listUI = ui;
		this.position = position;
	}

	/**
	 * The chosen option index is not used, so any option in the dialog deletes.
	 */
	@Override
	public void onSelect(int which) {
		// The chat id has to be read before the list item is removed below, or the id would come
		// from the next row.
		ChatDatabaseManager.getInstance().deleteChatByChatId(((ChatMessage)this.listUI.items.get(this.position)).getChatId());
		ChatDatabaseManager.getInstance().refreshSystemTwoEvent();
		this.listUI.items.remove(this.position);
		this.listUI.adapter.setItems(this.listUI.items);
		this.listUI.showToast(this.listUI.getString(R.string.delete_success));
		// Sends the action that OfflineMessageReceiver, registered by MsgUnFriendListUI, listens
		// for, so that a fresh load from the database follows the local removal.
		AppUtils.sendBroadcast(this.listUI, "com.lorbevex.nextapp.service.xmppservice.message.event.listener", null);

	}
}
