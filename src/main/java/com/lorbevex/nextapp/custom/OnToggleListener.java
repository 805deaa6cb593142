/*
 * Callback that receives the new checked state when a toggle happens.
 */
package com.lorbevex.nextapp.custom;

public interface OnToggleListener {

	public void onToggle(boolean checked);
}
