/*
 * Backs a list of contacts in which each row shows one UserInfo's avatar and nickname. A row is
 * inflated from the layout the first time, and after that it is reused through a ContactViewHolder
 * kept in the view's tag. The list is held raw and cast to UserInfo on every read, so it must
 * contain only UserInfo objects. setItems replaces it and tells the list to redraw.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private List items;
	private Context context;
	
	public ContactAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	public UserInfo getContact(int position) {
		return (UserInfo) items.get(position);
	}
	
	public List getItems() {
		return items;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so setItems(null) empties the list.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactViewHolder holder;
		// A new row is inflated only when there is no recycled view, and the view lookups are
		// cached in the holder so reused rows skip them.
		if(null == convertView) {
			holder = new ContactViewHolder();
			convertView = View.inflate(context, R.layout.contact_child_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.invite_avatar);
			holder.nickname = (TextView) convertView.findViewById(R.id.nearby_nickname);
			holder.container = (LinearLayout) convertView.findViewById(R.id.linear);
			convertView.setTag(holder);
		}else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		UserInfo user = (UserInfo) items.get(position);
		NextApplication.displayImage(holder.avatar, user.getAvatar());
		holder.nickname.setText(user.getNickname());
		// The container is hidden on every bind, including on reused rows, so no row ever shows
		// it.
		holder.container.setVisibility(View.GONE);
		return convertView;
	}

}
