/*
 * Forwards a long press on one contact row to the adapter's child listener, using the positions
 * captured at bind time.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ChildLongClickListener implements View.OnLongClickListener
{
	final ContactExpandableAdapter	adapter;
	private final int				groupPosition;
	private final int				childPosition;

	ChildLongClickListener( ContactExpandableAdapter adapter, int groupPosition, int childPosition )
	{
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public boolean onLongClick( View v )
	{
		if ( adapter.childListener != null )
		{
			adapter.childListener.onChildLongClick( groupPosition, childPosition );
		}
		// Returns true even when no listener is set, so the press is consumed and no ordinary
		// click follows it.
		return true;
	}
}
