/*
 * Pages older chat history into ChatHistoryUI. The adapter's current count is the start index for
 * a 20-row queryChatPage call, and the new page goes in front of the shown messages. The
 * pull-to-refresh spinner then stops and the list moves back near the rows it showed before.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ChatHistoryLoadTask implements Runnable {

    final ChatHistoryUI activity;

    ChatHistoryLoadTask(ChatHistoryUI activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int startIndex = activity.chatAdapter.getCount();
        List<ChatMessage> results = ChatDatabaseManager.getInstance().queryChatPage(activity.targetBuid,
                startIndex, 20);
        int loadSize = results.size();
        // The page is extended in place, so queryChatPage must return a modifiable list.
        results.addAll(activity.chatAdapter.getMessages());
        activity.chatAdapter.setMessages(results);

        activity.refreshLayout.setRefreshing(false);
        // Rows 0 to loadSize-1 are new, so row loadSize + 1 is the second message shown before,
        // e.g. row 21 after 20 loaded.
        activity.listView.setSelection(loadSize + 1);
    }
}
