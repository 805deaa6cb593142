/*
 * Declares one callback receiving a previous and a new position.
 */
package com.lorbevex.nextapp.adapter;

public interface OnPositionChangeListener {
	public void onPositionChanged(int oldPos, int newPos);
}
