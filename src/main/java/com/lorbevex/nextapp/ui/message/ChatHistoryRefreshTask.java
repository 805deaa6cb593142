/*
 * Pages older messages of ChattingUI's chat, up to 20 at a time, starting at the adapter's current
 * count. The page is prepended to the shown messages and the spinner stops.
 */
package com.lorbevex.nextapp.ui.message;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;
import com.lorbevex.nextapp.model.ChatMessage;

import java.util.List;

class ChatHistoryRefreshTask implements Runnable {

    final ChattingUI activity;

    ChatHistoryRefreshTask(ChattingUI activity) {
        this.activity = activity;
    }

    public void run() {
        int startIndex = activity.chatAdapter.getCount();
        List<ChatMessage> results = ChatDatabaseManager.getInstance().queryChatPage(activity.chatId,
                startIndex, 20);
        int loadSize = results.size();
        // Extends the returned list in place, so it must be modifiable.
        results.addAll(activity.chatAdapter.getMessages());
        activity.chatAdapter.setMessages(results);

        activity.refreshLayout.setRefreshing(false);
        // Row loadSize is the first message shown before, e.g. row 20 after 20 rows loaded.
        activity.listView.setSelection(loadSize);
    }
}
