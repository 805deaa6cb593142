/*
 * Receives the list position of the option the user tapped.
 */
package com.lorbevex.nextapp.adapter;

public interface ChoiceSelectListener
{
	public void onSelect( int position );
}
