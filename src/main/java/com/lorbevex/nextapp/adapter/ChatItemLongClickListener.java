/*
 * Long-press handler for one chat message: it raises the static suppressNextClick flag on
 * UrlLinkMovementMethod, then asks the adapter to show the item menu for that message.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.custom.UrlLinkMovementMethod;
import com.lorbevex.nextapp.model.ChatMessage;

class ChatItemLongClickListener implements View.OnLongClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	
	ChatItemLongClickListener(ChatMessageAdapter adapter, final ChatMessage contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public boolean onLongClick(View v) {
		UrlLinkMovementMethod.suppressNextClick = true;
	    
	    // The adapter's result becomes the return value, so a true from showItemMenu marks the
	    // long press as consumed.
	    return adapter.showItemMenu(contact);
	  }
}
