/*
 * Holds a list of interest strings shown as rows, each with a delete icon. Deleting is split
 * between two listeners. InterestDeleteListener starts a slide on the row, and
 * InterestAnimationListener removes the entry when the slide ends. Both share the adapter's
 * animating flag, so only one deletion runs at a time.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;

import java.util.ArrayList;
import java.util.List;

public class InterestAdapter extends BaseAdapter {
	
	private Context context;
	List items;
	InterestChangeListener listener = null;
	boolean animating;
	
	public InterestAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	public String joinItems() {
		// Null or empty gives an empty string; otherwise the trailing comma is removed, so entries
		// a and b become a,b.
		if (items == null || items.isEmpty()) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		for (String item : (List<String>)items) {
			builder.append(item).append(",");
		}
		builder.deleteCharAt(builder.lastIndexOf(","));
		return builder.toString();
	}
	
	public void setListener(InterestChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * New interests go to the top; the list is created if it was null.
	 */
	public void addItem(String item) {
		if (items == null) {
			items = new ArrayList();
		}
		items.add(0,item);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, so changes a caller makes show on the next refresh.
	 */
	public List getItems() {
		return items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		InterestViewHolder holder;
		if (convertView == null) {
			holder = new InterestViewHolder();
			convertView = View.inflate(context, R.layout.item_group_interest, null);
			holder.interestView = (TextView)convertView.findViewById(R.id.group_interest);
			holder.deleteView = (ImageView)convertView.findViewById(R.id.group_delete);
			convertView.setTag(holder);
		} else {
			holder = (InterestViewHolder)convertView.getTag();
		}
		holder.interestView.setText((CharSequence)items.get(index));
		// Rebound each time with this row's view and index, since recycled rows change position.
		holder.deleteView.setOnClickListener(new InterestDeleteListener(this,convertView, index));
		return convertView;
	}

}
