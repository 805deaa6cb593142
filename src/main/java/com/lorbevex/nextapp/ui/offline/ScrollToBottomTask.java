/*
 * Runnable that scrolls the chat list to its end by selecting the position equal to the adapter's
 * item count.
 */
package com.lorbevex.nextapp.ui.offline;

class ScrollToBottomTask implements Runnable {
	final OffLineChattingUI chatUi;

	ScrollToBottomTask(OffLineChattingUI chatUi) {
		this.chatUi = chatUi;
	}

	@Override
	public void run() {
		chatUi.messageList.setSelection(chatUi.chatAdapter.getCount());
	}
}
