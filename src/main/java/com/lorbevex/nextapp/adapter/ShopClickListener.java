/*
 * Opens ShopDetailUI for a shop message, passing its extraId as shop_id and false for showsendbtn,
 * then applies the transition on the adapter's context, which must be an Activity for the cast to
 * succeed.
 */
package com.lorbevex.nextapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorbevex.nextapp.ui.nearby.ShopDetailUI;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ChatMessage;

class ShopClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final ChatMessage contact;
	
	ShopClickListener(ChatMessageAdapter adapter, final ChatMessage contact) {
		this.adapter = adapter;
		this.contact = contact;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ShopDetailUI.class);
			
		intent.putExtra("showsendbtn", false);
		intent.putExtra("shop_id", contact.getExtraId());
		
		adapter.context.startActivity(intent);
		AppUtils.applyTransition((Activity)adapter.context, false);
	}
}
