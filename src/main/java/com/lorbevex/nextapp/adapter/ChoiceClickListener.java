/*
 * Passes the bound position of a tapped choice row to the adapter's selection listener, which is
 * called without a null check.
 */
package com.lorbevex.nextapp.adapter;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener
{
	final ChoiceListAdapter		adapter;
	private final int	position;

	ChoiceClickListener( ChoiceListAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick( View v )
	{
		adapter.listener.onSelect( position );
	}
}
