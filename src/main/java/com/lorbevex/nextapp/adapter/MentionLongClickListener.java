package com.lorbevex.nextapp.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.SmileyManager;
import com.lorbevex.nextapp.model.ChatMessage;

/**
 * Long-pressing someone else's message mentions them in the input box.
 */
class MentionLongClickListener implements View.OnLongClickListener {

	private final ChatMessage message;
	final ChatMessageAdapter adapter;

	MentionLongClickListener(ChatMessageAdapter adapter,
			ChatMessage message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onLongClick(View view) {
		// Does nothing in read-only mode, for your own messages, or without an input box and
		// handler.
		if (!adapter.readOnly && !message.isSelf()) {
			if (adapter.inputEditText != null
					&& adapter.chatInputHandler != null) {
				EditText et = adapter.inputEditText;
				int index = et.getSelectionStart();
				Editable edit = et.getEditableText();
				// For the nickname "Ann" this inserts "@Ann " at the cursor and registers "Ann "
				// for that sender uid with SmileyManager.
				edit.insert(index, "@" + message.getNickname() + " ");
				adapter.chatInputHandler.mentionUids.add(
						message.getSenderUid());
				AppUtils.showKeyboard(et);
				// SmileyManager is created on the first mention. Later mentions add to it.
				if (SmileyManager.getInstance() == null) {
					SmileyManager
							.init(new String[] { message.getNickname()
									+ " " },
									new String[] { message.getSenderUid() });
				} else {
					SmileyManager.getInstance().addSmiley(
							message.getNickname() + " ",
							message.getSenderUid());
				}
			}
		}
		// Always consumes the long press.
		return true;
	}
}
