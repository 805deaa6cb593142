/*
 * Toggles a chat message's selection in ChatMessageAdapter when its row is tapped, except for a
 * few view types in one mode.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

/**
* 消息点击回调 
*/
class ChatItemClickListener implements View.OnClickListener {
	private final int viewType;
	private final ChatMessage message;
	final ChatMessageAdapter adapter;

	ChatItemClickListener(ChatMessageAdapter adapter, int viewType, ChatMessage message) {
		this.adapter = adapter;
		this.viewType = viewType;
		this.message = message;
	}

	@Override
	public void onClick(View view) {
		// 多选模式下类型 10、11、13 不切换选中
		if (adapter.batchMode || !adapter.multiSelectMode ||
				(viewType != 10
				&& viewType != 11
				&& viewType != 13)) {
			adapter.toggleSelection(message);
		}

	}

}
