/*
 * Clickable span over the group name in an application notice; a tap passes the row position to
 * the adapter's listener as onAccept.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ApplyClickListener extends ColoredClickableSpan {
	final GroupMsgAdapter owner;
	private final int position;

	ApplyClickListener(GroupMsgAdapter owner, int position) {
		super(owner);
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View widget) {
		owner.listener.onAccept(position);
	}
}
