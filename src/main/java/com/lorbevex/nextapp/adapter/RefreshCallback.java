/*
 * Callbacks for resetting and for toggling the editable state.
 */
package com.lorbevex.nextapp.adapter;

public interface RefreshCallback
{
	public void onReset();

	public void onToggle( boolean editable );
}
