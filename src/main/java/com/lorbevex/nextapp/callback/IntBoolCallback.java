/*
 * Callback that receives a position and a boolean flag through onToggle.
 */
package com.lorbevex.nextapp.callback;

public interface IntBoolCallback{
	public void onToggle(int position, boolean flag);
}
