/*
 * Forwards a tap on a group row to the adapter's group listener, passing whether the group was
 * expanded when the row was last bound. With no listener set, the tap is ignored.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class GroupClickListener implements View.OnClickListener
{
	final ContactExpandableAdapter		adapter;
	private final boolean	expanded;
	private final int		groupPosition;

	GroupClickListener( ContactExpandableAdapter adapter, boolean expanded, int groupPosition )
	{
		this.adapter = adapter;
		this.expanded = expanded;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick( View v )
	{
		if ( adapter.groupListener != null )
		{
			adapter.groupListener.onGroupToggle( expanded, groupPosition );
		}
	}
}
