/*
 * Detects a double tap on a text message and opens ShowTextUI with the message text, using timing
 * state kept on the adapter.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.ShowTextUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

class TextClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	private final CharSequence text;
	
	TextClickListener(ChatMessageAdapter adapter, final ChatMessage contact, final CharSequence text) {
		this.adapter = adapter;
		this.contact = contact;
		this.text = text;
	}

	public void onClick(View v) {
		// Counts as a double tap when the previous click was under 500 ms ago and on a message
		// with the same time value. Both values live on the adapter, so every text row of that
		// adapter shares them. Example: clicks at 1000 ms and 1400 ms on the same message open the
		// viewer.
		if (System.currentTimeMillis() - adapter.lastPressTime < 500 && contact.getTime() == adapter.lastClickTime) {
	      Intent intent = new Intent(adapter.context, ShowTextUI.class);
	      
	      intent.putExtra("text", text.toString());
	      
		  adapter.context.startActivity(intent);
		  AppUtils.applyTransition((Activity)adapter.context, false);
		}
		
		// Recorded after the check, even when the viewer opened, so a third quick tap opens it
		// again.
		adapter.lastPressTime = System.currentTimeMillis();
		adapter.lastClickTime = contact.getTime();
	}
}
