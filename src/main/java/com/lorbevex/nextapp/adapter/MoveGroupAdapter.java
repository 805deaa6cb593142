/*
 * Lists GroupInfo entries by name, one text row each, reusing MoveGroupViewHolder for recycled
 * rows; a null list shows no rows.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GroupInfo;

import java.util.List;

public class MoveGroupAdapter extends BaseAdapter {
	
	private Context context = null;
	private List items = null;
	
	public MoveGroupAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the stored element without casting it.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoveGroupViewHolder holder;
		if (convertView == null) {
			holder = new MoveGroupViewHolder();
			convertView = View.inflate(context, R.layout.move_group_list_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.groupName);
			convertView.setTag(holder);
		} else {
			holder = (MoveGroupViewHolder)convertView.getTag();
		}
		// Both reads cast, so every entry must be a GroupInfo.
		holder.nameView.setText(((GroupInfo)items.get(position)).getGroupName());
		// The group id is stored as the name view's tag, so code holding only the view can read
		// which group it shows.
		holder.nameView.setTag(((GroupInfo)items.get(position)).getGid());
		return convertView;
	}

}
