/*
 * Receives taps and long presses on contact list child rows.
 */
package com.lorbevex.nextapp.adapter;

public interface ChildActionListener
{
	public void onChildClick( int groupPosition, int childPosition );

	public void onChildLongClick( int groupPosition, int childPosition );
}
