/*
 * Runnable that smoothly scrolls the chat history list to the adapter's count, one past its last
 * index.
 */
package com.lorbevex.nextapp.ui.message;

class ChatHistoryScrollTask implements Runnable {

	final ChatHistoryUI history;

	ChatHistoryScrollTask(ChatHistoryUI ui) {
		history = ui;
	}

	@Override
	public void run() {

		history.listView.smoothScrollToPosition(history.chatAdapter
				.getCount());
	}
}
