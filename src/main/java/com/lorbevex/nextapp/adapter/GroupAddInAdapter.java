/*
 * Supplies one avatar cell per member from a list of UserInfo, reusing AddInViewHolder for
 * recycled cells. setItems swaps the list and refreshes, and a null list yields no cells. Each
 * bind loads only the member's thumbnail through NextApplication.displayImage.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class GroupAddInAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	private boolean enabled = false;
	private boolean showDelete = false;
	private AddInListener listener = null;
	private boolean changed = false;
	
	/**
	 * The delete flag is kept from construction; items may stay null until setItems is called.
	 */
	public GroupAddInAdapter(List items, Context context, boolean showDelete) {
		this.items = items;
		this.context = context;
		this.showDelete = showDelete;
	}
	
	/**
	 * Casts without checking, so every entry must be a UserInfo; getItem and getView rely on the
	 * same cast.
	 */
	public UserInfo getMember(int index) {
		return (UserInfo)items.get(index);
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return getMember(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		AddInViewHolder holder;
		if (convertView == null) {
			holder = new AddInViewHolder();
			convertView = View.inflate(context, R.layout.group_activity_addin_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.invite_avatar);
			convertView.setTag(holder);
		} else {
			holder = (AddInViewHolder)convertView.getTag();
		}
		UserInfo user = (UserInfo)items.get(index);
		
		NextApplication.displayImage(holder.avatarView, user.getThumb());
		return convertView;
	}

}
