/*
 * Sends a tapped phone contact to the adapter's reply listener. Type 1 contacts are identified by
 * their third-party id and all others by their uid as text. The call also passes the relation, the
 * adapter's selected position and the display name.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.PhoneContactVo;

class PhoneContactClickListener implements View.OnClickListener
{
	final PhoneContactExpandableAdapter		adapter;
	private final PhoneContactVo	contact;

	PhoneContactClickListener( PhoneContactExpandableAdapter adapter, PhoneContactVo contact )
	{
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public void onClick( View v )
	{
		if ( adapter.listener != null )
		{
			adapter.listener
					.onReply(  contact.getType() == 1 ? contact.getThirdId() : contact.getUid() + "", contact.getRelation() + "", adapter.selectedPosition, contact.getDisplayName() );
		}
	}
}
