/*
 * Lists GroupVo entries as rows with thumbnail, name, level icon, three status markers, member
 * count, distance and description. setItems swaps the list and refreshes, a null list shows no
 * rows, and rows are recycled through NearbyGroupViewHolder. Each marker is set to visible in one
 * branch and gone in the other, so a recycled row never keeps the previous group's state.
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
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.GroupVo;

import java.util.List;

public class NearbyGroupAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	
	public NearbyGroupAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Casts each entry, so every element must be a GroupVo.
	 */
	public GroupVo getGroup(int index) {
		return (GroupVo)items.get(index);
	}
	
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return getGroup(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		NearbyGroupViewHolder holder;
		if (convertView == null) {
			holder = new NearbyGroupViewHolder();
			convertView = View.inflate(context, R.layout.nearby_group_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.group_avatar);
			holder.nicknameView = (TextView)convertView.findViewById(R.id.group_nickname);
			holder.levelView = (ImageView)convertView.findViewById(R.id.group_level);
			holder.myGroupView = (ImageView)convertView.findViewById(R.id.group_mygroup);
			holder.hiddenView = (ImageView)convertView.findViewById(R.id.group_hidding);
			holder.memberCountView = (TextView)convertView.findViewById(R.id.group_member);
			holder.distanceView =  (TextView)convertView.findViewById(R.id.group_distance);
			holder.descView = (TextView)convertView.findViewById(R.id.group_desc);
			holder.auditView = (TextView)convertView.findViewById(R.id.group_audit);
			convertView.setTag(holder);
		} else {
			holder = (NearbyGroupViewHolder)convertView.getTag();
		}
		GroupVo grp = (GroupVo)items.get(index);
		
		NextApplication.displayImage(holder.avatarView,grp.getThumb());
		
		holder.nicknameView.setText(grp.getGroupName());
		AppUtils.setGroupLevel(holder.levelView, grp.getLevel());
		
		// Only a hiding value of exactly 1 shows the hidden marker; 0 or any other value hides it.
		if (grp.getHiding() == 1) {
			holder.hiddenView.setVisibility(View.VISIBLE);
		} else {
			holder.hiddenView.setVisibility(View.GONE);
		}
	
		// Shown only when the manage level is exactly 0; every other value hides it.
		if (grp.getManageLevel() == 0) {
			holder.myGroupView.setVisibility(View.VISIBLE);
		} else {
			holder.myGroupView.setVisibility(View.GONE);
		}
		// Any status other than 1 shows the audit label.
		if (grp.getStatus() == 1) {// 审核通过
			holder.auditView.setVisibility(View.GONE);
		} else {
			holder.auditView.setVisibility(View.VISIBLE);
		}
		// Count over capacity: 12 members of 50 shows 12/50.
		holder.memberCountView.setText(grp.getMembers()+"/"+grp.getMaxNum());
		// Distance is printed as given with a km suffix, so 3.5 becomes 3.5km.
		holder.distanceView.setText(grp.getDistance()+"km");
		holder.descView.setText(grp.getDescribe());
		return convertView;
	}

}
