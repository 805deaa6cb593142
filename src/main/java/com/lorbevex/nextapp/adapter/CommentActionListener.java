/*
 * Receives row positions from CommentAdapter's position-based click and long-click listeners.
 */
package com.lorbevex.nextapp.adapter;

public interface CommentActionListener {
	public void onItemLongClick(int position);
	
	public void onItemClick(int position);
}
