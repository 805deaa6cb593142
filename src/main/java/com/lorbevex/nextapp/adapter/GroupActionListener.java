/*
 * Receives toggles and long presses on contact list group rows.
 */
package com.lorbevex.nextapp.adapter;

public interface GroupActionListener
{
	public void onGroupToggle( boolean collapse, int groupPosition );

	public void onGroupLongClick( int groupPosition );
}
