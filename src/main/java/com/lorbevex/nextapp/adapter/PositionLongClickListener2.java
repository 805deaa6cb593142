/*
 * Long-press handler that reports its row position to the adapter's listener via onRefuse.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class PositionLongClickListener2 implements View.OnLongClickListener {
	final GroupMsgAdapter owner;
	private final int position;

	PositionLongClickListener2(GroupMsgAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		owner.listener.onRefuse(position);
		// Returning true consumes the long press, so the row's click listener does not also fire.
		return true;
	}
}
