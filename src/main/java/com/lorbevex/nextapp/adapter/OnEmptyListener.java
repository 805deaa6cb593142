/*
 * Called by RemoveBlackListCallback once removals leave the blacklist empty.
 */
package com.lorbevex.nextapp.adapter;

public interface OnEmptyListener {
	public void onEmpty();
}
