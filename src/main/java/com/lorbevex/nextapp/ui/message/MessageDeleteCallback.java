/*
 * Handles the confirmation of deleting the messages selected in ChattingUI. Each selected message
 * is deleted from the database by id, the adapter drops its selection, and the chat's last event
 * is refreshed. Selection mode is then left.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.ui.fragment.CancelCallback;
import com.lorbevex.nextapp.util.ToastHelper;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.Map;

class MessageDeleteCallback implements CancelCallback {

    final ChattingUI activity;

    MessageDeleteCallback(ChattingUI activity) {
        this.activity = activity;
    }

    /**
     * 取消回调方法
     */
    @Override
    public void onCancel() {
        // When selectionDeletable is false, nothing is deleted and only exitSelectionMode runs.
        if (activity.selectionDeletable) {
            Map<Integer, ChatMessage> sels = activity.chatAdapter.getSelectedMessages();
            ChatMessage lastMessage = null;
            if (!sels.isEmpty()) {
                for (Map.Entry<Integer, ChatMessage> e : sels.entrySet()) {
                    ChatDatabaseManager.getInstance().deleteChatMessageByMsgId(e.getValue().getMsgId());
                    // Keeps the selected message with the smallest time: for times 5, 3, 8 it
                    // takes 5, then 3, and skips 8. On a tie, the entry seen later wins.
                    if (lastMessage != null && e.getValue().getTime() > lastMessage.getTime()) {
                        continue;
                    }
                    lastMessage = e.getValue();
                }
            }
            activity.chatAdapter.deleteSelected();

            // An empty selection returns here, so there is no toast, but exitSelectionMode still
            // runs. When selectionDeletable is false, only exitSelectionMode runs.
            if (lastMessage == null) {
                activity.exitSelectionMode();
                return;
            }

            if (lastMessage != null) {
                // The kept message gets the chat's display name and avatar before it is written as
                // the chat's last event.
                lastMessage.setUserName(activity.chatName);
                lastMessage.setAvatarUrl(activity.avatarUrl);
            }
            ChatDatabaseManager.getInstance().refreshLastChatEvent(activity.chatId, lastMessage);

            ToastHelper.show(activity, activity.getString(R.string.delete_success));
        }
        activity.exitSelectionMode();
    }
}
