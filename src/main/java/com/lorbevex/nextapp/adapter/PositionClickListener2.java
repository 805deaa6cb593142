/*
 * A view click listener that sends the item position fixed at construction to the owning adapter's
 * listener through onAccept.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class PositionClickListener2 implements View.OnClickListener {
	final GroupMsgAdapter owner;
	private final int position;

	PositionClickListener2(GroupMsgAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onAccept(position);
	}
}
