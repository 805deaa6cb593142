/*
 * On a tap, opens the adapter's resend menu for one chat message, passing the row position fixed
 * when this listener was created rather than one looked up at tap time.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

/**
* 重发消息选项框
*/
class ChatPositionClickListener implements View.OnClickListener {

	private final int position;
	private final ChatMessage message;
	final ChatMessageAdapter adapter;

	ChatPositionClickListener(ChatMessageAdapter adapter,
			ChatMessage message, int position) {
		this.adapter = adapter;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.showResendMenu(message, position);
	}

}
