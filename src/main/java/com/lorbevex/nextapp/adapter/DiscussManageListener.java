/*
 * Callbacks DiscussGroupManageAdapter invokes for add taps, deletions while editing, and member
 * taps.
 */
package com.lorbevex.nextapp.adapter;

public interface DiscussManageListener {
	
	void onAddClicked();
	void onItemDeleted(int index);
	void onItemClicked(int index);
}
