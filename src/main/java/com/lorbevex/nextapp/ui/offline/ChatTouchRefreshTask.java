package com.lorbevex.nextapp.ui.offline;

import com.lorbevex.nextapp.util.AppUtils;

/**
 * Delayed runnable from ChatTouchRefreshListener that hides the chat screen's panels and then the
 * soft keyboard.
 */
class ChatTouchRefreshTask implements Runnable {

	final ChatTouchRefreshListener listener;

	ChatTouchRefreshTask(ChatTouchRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		this.listener.chattingUI.hidePanels();
		AppUtils.hideKeyboard(this.listener.chattingUI);
	}
}
