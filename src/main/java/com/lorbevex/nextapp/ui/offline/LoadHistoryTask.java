/*
 * Loads the next page of up to 20 stored messages for the screen's chatId, using the adapter's
 * current count as the offset, and puts that page ahead of the messages already shown.
 */
package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.contact.db.ChatDatabaseManager;

import java.util.List;

class LoadHistoryTask implements Runnable{
	final OffLineChattingUI chatUi;
	LoadHistoryTask(OffLineChattingUI chatUi){
		this.chatUi = chatUi;
	}
	@Override
	public void run() {
		List history = ChatDatabaseManager.getInstance().queryFavChatPage(chatUi.chatId,chatUi.chatAdapter.getCount(), 20);
	    int lastCount = history.size();
	    List temp = chatUi.chatAdapter.getMessages();
	    history.addAll(temp);
	    chatUi.chatAdapter.setMessages(history);
	    chatUi.refreshLayout.setRefreshing(false);
	    // With 20 rows loaded this selects 21, just past the new page, so the view stays near
	    // where the old messages start.
	    chatUi.messageList.setSelection(lastCount+1);
	}
}
