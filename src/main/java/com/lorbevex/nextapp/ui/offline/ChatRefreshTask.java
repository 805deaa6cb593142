/*
 * Runnable that hides the chat screen's face panel if it exists, then passes the face, more and
 * input views to messageManager.switchPanel with false.
 */
package com.lorbevex.nextapp.ui.offline;

import android.view.View;

class ChatRefreshTask implements Runnable{
	final OffLineChattingUI chatUi;
	ChatRefreshTask(OffLineChattingUI chatUi){
		this.chatUi = chatUi;
	}
	@Override
	public void run() {
		//隐藏表情面板并重置输入区域
	    if(chatUi.faceView != null){
	    	chatUi.faceView.setVisibility(View.GONE);
	    }
	    chatUi.messageManager.switchPanel(chatUi.faceView, chatUi.moreView, chatUi.inputEdit, false);
	}
}
