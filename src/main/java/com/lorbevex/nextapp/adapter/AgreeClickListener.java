/*
 * Handles a tap on a friend request's agree button by disabling the button and asking the adapter
 * to send the agree request.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.ChatMessage;

class AgreeClickListener implements View.OnClickListener
{
	final ContactRequestAdapter	adapter;
	private final ContactRequestViewHolder	holder;
	private final ChatMessage	contact;

	AgreeClickListener( ContactRequestAdapter adapter, ContactRequestViewHolder holder, ChatMessage contact )
	{
		this.adapter = adapter;
		this.holder = holder;
		this.contact = contact;
	}

	@Override
	public void onClick( View v )
	{
		// Disabling the button before sending stops repeat taps; the adapter's getView enables it
		// again only while the message is not yet agreed.
		holder.agreeButton.setEnabled( false );
		adapter.agreeFriend( contact );
	}
}
