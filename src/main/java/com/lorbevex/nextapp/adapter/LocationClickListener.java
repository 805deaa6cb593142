/*
 * Opens ChattingLocationUI for a location message, passing its latitude and longitude as the lat
 * and lon extras.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.message.ChattingLocationUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

class LocationClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	
	LocationClickListener(ChatMessageAdapter adapter, final ChatMessage contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ChattingLocationUI.class);
			
		intent.putExtra("lat", contact.getLat());
		intent.putExtra("lon", contact.getLon());
		
		adapter.context.startActivity(intent);
		// The cast needs adapter.context to be an Activity, or the click throws after the activity
		// has started.
		AppUtils.applyTransition((Activity)adapter.context, false);
	}
}
