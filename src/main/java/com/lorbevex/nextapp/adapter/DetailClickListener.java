/*
 * Opens the URL carried by a chat message when its detail view is tapped, using the owning chat
 * message adapter's context.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.AppUtils;

class DetailClickListener implements View.OnClickListener
{
	final ChatMessageAdapter			owner;
	private final ChatMessage	contact;

	DetailClickListener( ChatMessageAdapter owner, ChatMessage contact )
	{
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onClick( View v )
	{
		AppUtils.openUrl( contact.getUrl(), owner.context );
	}
}
