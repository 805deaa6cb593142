/*
 * Backs a list of selectable options, showing each with its title and a checkbox image chosen from
 * the option's enabled flag. A tap on a row reports that row's position to the selection listener
 * given at construction. Rows reuse their views through a holder stored as the view tag.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.OptionItem;

import java.util.List;

public class ChoiceListAdapter extends BaseAdapter
{
	private Context context = null;
	/**
	 * A raw list that must hold OptionItem elements, because getView casts each one; getCount
	 * treats a null list as empty.
	 */
	private List items = null;
	ChoiceSelectListener listener;

	public ChoiceListAdapter( Context context, List items,
			ChoiceSelectListener listener )
	{
		this.items = items;
		this.context = context;
		this.listener = listener;
	}

	public void setItems( List items )
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem( int position )
	{
		return items.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		ChoiceViewHolder holder;
		if ( convertView == null )
		{
			holder = new ChoiceViewHolder();
			convertView = View.inflate( context, R.layout.notify_choice_item, null );
			holder.title = (TextView) convertView.findViewById( R.id.choice_title );
			holder.checkBox = (ImageView) convertView.findViewById( R.id.choice_btn );
			convertView.setTag( holder );
		}
		else
		{
			holder = (ChoiceViewHolder) convertView.getTag();
		}

		OptionItem item = (OptionItem) items.get( position );
		holder.title.setText( item.getTitle() );
		if ( item.isEnabled() )
		{
			holder.checkBox.setBackgroundResource( R.drawable.checkbox_selected );
		}
		else
		{
			holder.checkBox.setBackgroundResource( R.drawable.checkbox_unselected );
		}

		// A new listener is set on every bind because a recycled view moves between positions and
		// would otherwise report a stale one.
		convertView.setOnClickListener( new ChoiceClickListener( this, position ) );

		return convertView;
	}
}
