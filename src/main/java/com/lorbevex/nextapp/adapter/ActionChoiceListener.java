/*
 * Turns a choice made in the dating card dialog into an action on one chat message, calling the
 * chat message adapter that is reached through the click listener which created this listener.
 */
package com.lorbevex.nextapp.adapter;

import com.lorbevex.nextapp.custom.OnSelectionListener;
import com.lorbevex.nextapp.model.ChatMessage;
import com.lorbevex.nextapp.util.ToastHelper;

class ActionChoiceListener implements OnSelectionListener
{
	final ContactActionClickListener		owner;

	private final ChatMessage	contact;

	ActionChoiceListener( ContactActionClickListener owner, ChatMessage contact )
	{
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public void onSelectionChanged( int item )
	{
		// Item 0 shows a toast and sends a declined status, and item 1 shows a toast and sends an
		// accepted one. Item 2 opens help dating, and any other value does nothing.
		switch ( item )
		{
		case 0:
			ToastHelper.show( owner.owner.context, "拒绝" );
			owner.owner.sendInviteStatus( contact, false );
			break;
		case 1:
			ToastHelper.show( owner.owner.context, "同意" );
			owner.owner.sendInviteStatus( contact, true );
			break;
		case 2:
			owner.owner.openHelpDating( contact );
			break;
		}
	}
}
