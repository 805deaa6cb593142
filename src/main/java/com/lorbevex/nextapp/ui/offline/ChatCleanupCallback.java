/*
 * Runs when the chat screen's cancel action fires. In select mode it deletes the selected messages
 * from the database and the adapter, refreshes the chat's last event from one of them, shows a
 * success toast and leaves select mode. Outside select mode it only leaves select mode.
 */
package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class ChatCleanupCallback implements CancelCallback {

	final OffLineChattingUI chattingUI;

	ChatCleanupCallback(OffLineChattingUI chattingUI) {
		this.chattingUI = chattingUI;
	}

	@Override
	public void onCancel() {
		if (this.chattingUI.selectMode) {
			Map selectMapTemp = this.chattingUI.chatAdapter.getSelectedMessages();
			ChatMessage message = null;

			if (!selectMapTemp.isEmpty()) {

				Iterator iterator = selectMapTemp.entrySet().iterator();

				while (iterator.hasNext()) {
					Entry entry = (Entry) iterator.next();
					// 移除数据库中选中的元素
					ChatDatabaseManager.getInstance().deleteChatMessageByMsgId(((ChatMessage) entry.getValue()).getMsgId());

					// Keeps the selected message with the smallest time, since any later one is
					// skipped: with times 5, 3, 8, message becomes the 5, then the 3, and stays
					// the 3.
					if (message != null && ((ChatMessage) entry.getValue()).getTime() > message.getTime()) {
						continue;
					}
					message = (ChatMessage) entry.getValue();
				}
			}

			this.chattingUI.chatAdapter.deleteSelected();

			// With nothing selected no message is picked, so this returns before the refresh and
			// toast and also skips exitSelectMode.
			if (message == null) {
				return;
			}

			ChatDatabaseManager.getInstance().refreshLastChatEvent(chattingUI.chatId, message);
			ToastHelper.show(this.chattingUI, this.chattingUI.getString(R.string.delete_success));

		}

		this.chattingUI.exitSelectMode();
	}
}
