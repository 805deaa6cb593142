/*
 * Forwards a tap on one contact row to the adapter's child listener, using the group and child
 * positions captured when the row was bound. When no listener is set, the tap does nothing.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ChildClickListener implements View.OnClickListener
{
	final ContactExpandableAdapter	adapter;
	private final int				groupPosition;
	private final int				childPosition;

	ChildClickListener( ContactExpandableAdapter adapter, int groupPosition, int childPosition )
	{
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick( View v )
	{
		if ( adapter.childListener != null )
		{
			adapter.childListener.onChildClick( groupPosition, childPosition );
		}
	}
}
