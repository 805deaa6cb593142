/*
 * Forwards a tap on a grid cell to the adapter's onItemClick, using the position captured when the
 * cell was bound.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class DiscussItemClickListener implements android.view.View.OnClickListener {
	
	final DiscussGroupManageAdapter adapter;
	private final int position;
	
	DiscussItemClickListener(DiscussGroupManageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		adapter.onItemClick(position);
	}

}
