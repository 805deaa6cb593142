package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

class HistoryLoader implements Runnable {
    final OffLineRoomHistoryUI historyUI;

    HistoryLoader(OffLineRoomHistoryUI ui) {
        super();
        this.historyUI = ui;
    }

    @Override
    public void run() {
        // older messages are prepended to the ones already shown
        List page = ChatDatabaseManager.getInstance().queryFavChatPage("offline", this.historyUI.chatAdapter.getCount(), 20);
        int loadedCount = page.size();

        page.addAll(this.historyUI.chatAdapter.getMessages());
        this.historyUI.chatAdapter.setMessages(page);
        this.historyUI.refreshLayout.setRefreshing(false);
        this.historyUI.listView.setSelection(loadedCount + 1);
    }
}
