/*
 * Runnable that hides the chat screen's more panel if it exists and then has the message manager
 * switch panels for the face view, the more view and the input field, passing true.
 */
package com.lorbevex.nextapp.ui.offline;

import android.view.View;

class ChatRefreshTask2 implements Runnable {
	final OffLineChattingUI chattingUI;

	ChatRefreshTask2(OffLineChattingUI chattingUI) {
		this.chattingUI = chattingUI;
	}

	@Override
	public void run() {
		if (this.chattingUI.moreView != null) {
			// moreView can be null here, so it is checked first.
			this.chattingUI.moreView.setVisibility(View.GONE);
		}
		this.chattingUI.messageManager.switchPanel(this.chattingUI.faceView, this.chattingUI.moreView, this.chattingUI.inputEdit, true);
	}
}
