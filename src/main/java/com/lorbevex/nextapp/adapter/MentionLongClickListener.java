/*
 * Long-pressing another user's message in a writable chat inserts an "@name " mention at the input
 * cursor and records the mention.
 */
package com.lorbevex.nextapp.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.util.SmileyManager;
import com.lorbevex.nextapp.model.ChatMessage;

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
		if (!adapter.readOnly && !message.isFromSelf()) {
			if (adapter.inputEditText != null
					&& adapter.chatInputHandler != null) {
				EditText et = adapter.inputEditText;
				int index = et.getSelectionStart();
				Editable edit = et.getEditableText();
				// E.g. for user "Ann", with "hi " typed and the cursor at 3, the text becomes "hi
				// @Ann ". The uid goes into mentionUids, and "Ann " is registered with
				// SmileyManager against that uid, creating the instance on first use.
				edit.insert(index, "@" + message.getUserName() + " ");
				adapter.chatInputHandler.mentionUids.add(
						message.getUid());
				AppUtils.showKeyboard(et);
				if (SmileyManager.getInstance() == null) {
					SmileyManager
							.init(new String[] { message.getUserName()
									+ " " },
									new String[] { message.getUid() });
				} else {
					SmileyManager.getInstance().addSmiley(
							message.getUserName() + " ",
							message.getUid());
				}
			}
		}
		return true;
	}
}
