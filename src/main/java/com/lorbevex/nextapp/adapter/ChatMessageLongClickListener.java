/*
 * Forwards a long press on a chat message to the adapter's item menu; the menu call's boolean
 * result decides whether the press is consumed.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

/**
* 消息长按回调 
*/
class ChatMessageLongClickListener implements View.OnLongClickListener {

	private final ChatMessage message;
	final ChatMessageAdapter adapter;

	ChatMessageLongClickListener(ChatMessageAdapter adapter, ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View view) {
		return adapter.showItemMenu(message);
	}

}
