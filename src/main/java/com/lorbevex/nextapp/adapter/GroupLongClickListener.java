/*
 * Forwards a long press on a group row to the adapter's group listener, except for the group whose
 * gid is 1.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

import com.lorbevex.nextapp.model.GroupInfo;

class GroupLongClickListener implements View.OnLongClickListener
{
	final ContactExpandableAdapter		adapter;
	private final GroupInfo	group;
	private final int		groupPosition;

	GroupLongClickListener( ContactExpandableAdapter adapter, GroupInfo group, int groupPosition )
	{
		this.adapter = adapter;
		this.group = group;
		this.groupPosition = groupPosition;
	}

	@Override
	public boolean onLongClick( View v )
	{
		if ( group.getGid() != 1 && adapter.groupListener != null )
		{
			adapter.groupListener.onGroupLongClick( groupPosition );
		}
		// Returning false leaves the press unconsumed, so the row's click listener may also fire
		// when the finger lifts.
		return false;
	}
}
