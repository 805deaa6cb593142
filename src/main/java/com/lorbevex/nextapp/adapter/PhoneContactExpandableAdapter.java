/*
 * Shows phone contacts in an expandable list. groups holds PagedResult objects whose items are
 * PhoneContactVo entries, and each group's count field is read as a relation code. Group rows show
 * the member count, a label chosen from that code and an open or closed icon. Child rows show the
 * contact's display name and a status button wired to a PhoneContactClickListener built from this
 * adapter and that contact. setGroups swaps in new data and refreshes the list.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.PagedResult;
import com.lorbevex.nextapp.model.PhoneContactVo;

import java.util.List;

public class PhoneContactExpandableAdapter extends BaseExpandableListAdapter {

	private List groups;
	private Context context;
	
	public ReplyCallback listener = null;
	
	public PhoneContactExpandableAdapter(List groups, Context context) {
		this.groups = groups;
		
		this.context = context;
		
	}
	
	int selectedPosition = 0;
	
	/**
	 * Casts without checks: groups must hold PagedResult objects whose items are PhoneContactVo,
	 * and both positions must be in range or the lookups throw.
	 */
	public PhoneContactVo getContactChild(final int groupPosition, final int childPosition) {
		PagedResult group = (PagedResult)groups.get(groupPosition);
		
		return (PhoneContactVo)group.getItems().get(childPosition);
	}
	
	public PagedResult getContactGroup(final int groupPosition) {
		PagedResult group = (PagedResult)groups.get(groupPosition);
		
		return group;
	}
	
	public void setListener(ReplyCallback ls) {
		listener = ls;
	}

	public void setGroups(List groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getContactChild(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which fits hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		TwoTextHolder holder = null;
		
		// Rows are recycled: a row is inflated and its two text views cached in a TwoTextHolder
		// tag only when convertView is null; otherwise the cached holder is reused.
		if (convertView== null) {
			holder = new TwoTextHolder();
			convertView = View.inflate(context, R.layout.add_contact_child_item, null);
			
			holder.firstText = (TextView)convertView.findViewById(R.id.nearby_nickname);
			holder.secondText = (TextView)convertView.findViewById(R.id.nearby_time);
			
			convertView.setTag(holder);
		} else {
			holder = (TwoTextHolder)convertView.getTag();
		}
		
		Resources rs = context.getResources();
		PhoneContactVo channelVo = (PhoneContactVo)this.getContactChild(groupPosition, childPosition);
		
		holder.firstText.setText(channelVo.getDisplayName());
		// Relation 0 or 1 shows an enabled red button with white text (invite or add); any other
		// value shows a disabled gray label with the background cleared.
		if (channelVo.getRelation() == 0) {
			holder.secondText.setText(rs.getString(R.string.can_invite_friends));
			
			holder.secondText.setEnabled(true);
			holder.secondText.setTextColor(rs.getColor(R.color.white));
			
			holder.secondText.setBackgroundResource(R.drawable.btn_red);
		} else if(channelVo.getRelation() == 1){
			holder.secondText.setText(rs.getString(R.string.can_add_friends));
			
			holder.secondText.setEnabled(true);
			holder.secondText.setTextColor(rs.getColor(R.color.white));
			
			holder.secondText.setBackgroundResource(R.drawable.btn_red);
		} else {
			holder.secondText.setText(rs.getString(R.string.already_friends));
			
			holder.secondText.setEnabled(false);
			holder.secondText.setTextColor(rs.getColor(R.color.gray_subtitlle));
			
			holder.secondText.setBackgroundDrawable(null);
		}
		
		// A fresh listener is attached on every bind so a recycled row's button acts on the
		// contact now shown, not on the one it showed before.
		holder.secondText.setOnClickListener(new PhoneContactClickListener(this, channelVo));
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when groups is null or the group's item list is null; groupPosition must still
		// be in range.
		return groups == null ? 0 : ( (PagedResult)groups.get(groupPosition) ).getItems() == null ? 0 : ((PagedResult)groups.get(groupPosition) ).getItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getContactGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		TextImageViewHolder holder = null;
		
		if (convertView == null) {
			holder = new TextImageViewHolder();
			convertView = View.inflate(context, R.layout.contact_group_item, null);
			
			holder.secondTextView = (TextView)convertView.findViewById(R.id.contact_group_child_count);
			holder.firstTextView = (TextView)convertView.findViewById(R.id.contact_group_name);
			holder.imageView = (ImageView)convertView.findViewById(R.id.contact_group_expand_icon);
			
			convertView.setTag(holder);
		} else {
			holder = (TextImageViewHolder)convertView.getTag();
		}
		
		// Group rows are recycled the same way, with a TextImageViewHolder cached in the tag.
		PagedResult group = (PagedResult)groups.get(groupPosition);
		
		// The count shown is the item list size, or "0" when the list is null.
		holder.secondTextView.setText(group.getItems() == null ? "0" : group.getItems().size()+"");
		
		// Count 0, 1 or anything else selects one of three fixed labels, matching the relation
		// codes used for child rows; the label is written into the group's nextToken on every bind
		// and read back below, so the group object is changed by drawing it.
		if (group.getCount() == 0) {
			group.setNextToken("可邀请好友");
		} else if(group.getCount() == 1){
			group.setNextToken("可添加好友");
		} else {
			group.setNextToken("已添加好友");
		}
		
		holder.firstTextView.setText(group.getNextToken());
		
		// The icon follows the expanded state passed in by the list, so it stays in step as rows
		// are recycled.
		if (isExpanded) {
			holder.imageView.setImageResource(R.drawable.contact_open_tips);
		} else {
			holder.imageView.setImageResource(R.drawable.contact_close_tips);
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
