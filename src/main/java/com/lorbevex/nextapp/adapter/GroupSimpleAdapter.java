/*
 * Shows a list of groups, each row with the group's name and a small round avatar. getView reuses
 * rows through a GroupSimpleViewHolder kept as the view tag. It casts each entry of the untyped
 * list to GroupVo, so the list must hold only GroupVo objects.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GroupVo;

import java.util.List;

public class GroupSimpleAdapter extends BaseAdapter {
	private Context context = null;
	private List groups = null;
	
	public GroupSimpleAdapter(Context context, List groups) {
		super();
		this.groups = groups;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list never asks for rows or items.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSimpleViewHolder holder = null;
		// A new row inflates the layout and caches its views in a holder set as the tag; recycled
		// rows read that holder back instead of looking up the views again.
		if (convertView == null) {
			holder = new GroupSimpleViewHolder();
			convertView = View.inflate(context, R.layout.group_simple_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.group_name);
			holder.avatar = (ImageView) convertView.findViewById(R.id.group_avatar);
			convertView.setTag(holder);
		} else {
			holder = (GroupSimpleViewHolder)convertView.getTag();
		}
		
		//设置数据
		GroupVo group = (GroupVo)groups.get(position);
		holder.name.setText(group.getGroupName());
		NextApplication.displaySmallRoundAvatar(holder.avatar, group.getThumb());
		
		return convertView;
	}
}
