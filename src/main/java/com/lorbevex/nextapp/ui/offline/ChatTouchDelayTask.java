package com.lorbevex.nextapp.ui.offline;

/**
 * Runnable posted by ChatTouchListener that hides the chat screen's panels through the listener's
 * chattingUI reference.
 */
class ChatTouchDelayTask implements Runnable {
	final ChatTouchListener listener;

	ChatTouchDelayTask(ChatTouchListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.chattingUI.hidePanels();
	}
}
