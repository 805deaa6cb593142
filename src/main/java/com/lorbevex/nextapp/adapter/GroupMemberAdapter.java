/*
 * Shows a group's members in a list, split into sections by manage level, with a header row before
 * each section. rebuildGroups sorts the shared members list into owners (level 0), managers (level
 * 1) and normal members (level 2). getCount, getItem, getItemViewType and getView then map each
 * list position onto those three lists with the same offset arithmetic, so the sections must be
 * rebuilt whenever members changes, as the constructor and setMembers do. Full mode shows all
 * three sections; simple mode shows managers and members when mode is 0, or only members
 * otherwise. Row taps go through MemberRowClickListener and MemberManagerClickListener to the
 * OnMemberActionListener.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.NearbyUser;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {
	private Context context = null;
	private List<NearbyUser> members = null;
	private List<NearbyUser> owners = new ArrayList<NearbyUser>();
	private List<NearbyUser> managers = new ArrayList<NearbyUser>();
 	private List<NearbyUser> normalMembers = new ArrayList<NearbyUser>();
 	/**
 	 * When false, the owner, manager and member sections are all listed; when true, mode picks
 	 * which sections appear.
 	 */
 	private boolean simpleMode;
 	private int mode;
 	/**
 	 * Package-private so the row click listener classes can reach it and report taps.
 	 */
 	OnMemberActionListener listener;
 	/**
 	 * When true, rows show a checkbox and a row tap toggles the member's selected flag.
 	 */
 	boolean selectable;
	
	public GroupMemberAdapter(Context context, List<NearbyUser> members,boolean simpleMode, int mode, OnMemberActionListener listener, boolean selectable) {
		super();
		this.context = context;
		this.simpleMode = simpleMode;
		this.mode = mode;
		this.listener = listener;
		this.members = members;
		this.selectable = selectable;
		rebuildGroups();
	}
	/**
	 * Clears and refills the three section lists from members, so calling it twice never
	 * duplicates rows. A null members list leaves every section empty, and users whose level is
	 * not 0, 1 or 2 land in no section.
	 */
	private void rebuildGroups() {
		  owners.clear();
		  managers.clear();
		  normalMembers.clear();
		  if(members!=null){
			  for(NearbyUser user : members){
				  if(user.getManageLevel() == 0){
					  owners.add(user);
				  }else if(user.getManageLevel() == 1){
					  managers.add(user);
				  }else if(user.getManageLevel() == 2){
					  normalMembers.add(user);
				  }
			  }
		  }
	 }
	 /**
	  * Sections are rebuilt before notifying, so the list reads counts and rows that already match
	  * the new data.
	  */
	 public void setMembers(List<NearbyUser> members){
		 this.members = members;
		 rebuildGroups();
		 notifyDataSetChanged();
	 }
	@Override
	public int getCount() {
		 // Each visible section adds one header row. Example: full mode with 1 owner, 2 managers
		 // and 5 members gives 1+2+5+3 = 11 rows; simple mode 0 with 2 managers and 5 members
		 // gives 2+2+5 = 9; any other simple mode gives 1+5 = 6.
		 int count = 0;
		 if (!simpleMode) {
			 	count =  owners.size()+ managers.size()+normalMembers.size()+3;
		 }else{
			 if(mode == 0){
				 count = managers.size() + 2;
			 }else{
				 count = 1;
			 }
			 count = count + normalMembers.size();
		 }
		 return count;
	}
	@Override
	public Object getItem(int position) {
		NearbyUser user = null;
		if (!simpleMode) {
			// Header positions are 0, owners+1 and owners+managers+2, and they return null.
			// Example with 1 owner and 2 managers: position 1 is owners[0], positions 3 and 4 are
			// managers[0] and [1], position 5 is the members header, and position 6 is
			// normalMembers[0].
			if(position == 0 || position == owners.size()+1 || position == owners.size()+managers.size()+2){
			}else if(position < owners.size()+1){
				user = owners.get(position-1);
			}else if(position < owners.size()+managers.size()+2){
				user = managers.get(position -owners.size()-2);
			}else {
				user = normalMembers.get(position - owners.size()-managers.size()-3);
			}
		}else{
			if(mode == 0){
				// In simple mode 0, headers sit at 0 and managers+1, and members start at
				// managers+2.
				if(position == 0 || position == managers.size()+1){
				}else if(position < managers.size()+1){
					user = managers.get(position-1);
				}else{
					user = normalMembers.get(position-managers.size()-2);
				}
			}else{
				if(position == 0){
				}else{
					user = normalMembers.get(position-1);
				}
			}
		}
		return user;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		// There are two view types, header (0) and member row (1), so a recycled header layout is
		// never handed to a member row.
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// 0: 分组标题, 1: 成员
		int viewType = 1;
		if (!simpleMode) {
			if(position == 0 || position == owners.size()+1 || position == owners.size()+managers.size()+2){
				viewType = 0;
			}
		}else{
			if(mode == 0){
				if(position == 0 || position == managers.size()+1){
					viewType = 0;
				}
			}else{
				if(position == 0){
					viewType = 0;
				}
			}
		}
		return viewType;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MemberViewHolder holder = null;
		// The type decides which layout is inflated and which holder fields are filled. A recycled
		// view comes from the same type, so its tag holder has the matching fields.
		final int viewType = getItemViewType(position);
		if (convertView == null) {
			holder = new MemberViewHolder();
			switch (viewType) {
			case 0:
				convertView = View.inflate(context, R.layout.item_group_member_header, null);
				holder.headerTitle = (TextView) convertView.findViewById(R.id.item_group_title);
				holder.headerNone = (TextView) convertView.findViewById(R.id.item_group_none);
				break;
			case 1:
				convertView = View.inflate(context, R.layout.item_group_member, null);
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.item_bg);
				holder.nickname = (TextView) convertView.findViewById(R.id.item_nickname);
				holder.age = (TextView) convertView.findViewById(R.id.item_age);
				holder.distance = (TextView) convertView.findViewById(R.id.item_distance);
				holder.time = (TextView) convertView.findViewById(R.id.item_time);
				holder.sign = (TextView) convertView.findViewById(R.id.item_sign);
				holder.avatar = (ImageView) convertView.findViewById(R.id.item_avatar);
				holder.managerLabel = (TextView) convertView.findViewById(R.id.item_manager);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (MemberViewHolder) convertView.getTag();
		}
		switch (viewType) {
		case 0:
			if (!simpleMode) {
				if(position == 0){
					holder.headerNone.setVisibility(View.GONE);
					holder.headerTitle.setText("群主");
				}else if(position == owners.size()+1){
					holder.headerNone.setVisibility(View.GONE);
					holder.headerTitle.setText("群管理员");
				}else if(position == owners.size()+managers.size()+2){
					holder.headerNone.setVisibility(View.GONE);
					holder.headerTitle.setText("群成员");
				}
			}else{
				if(mode == 0){
					if(position == 0){
						// The managers header shows its "none" text only when there are no
						// managers. Every other header branch hides that text, because a recycled
						// header may still have it visible.
						if(managers.size()>0){
							holder.headerNone.setVisibility(View.GONE);
						}else{
							holder.headerNone.setVisibility(View.VISIBLE);
						}
						holder.headerTitle.setText("群管理员");
					}else if(position == managers.size()+1){
						holder.headerNone.setVisibility(View.GONE);
						holder.headerTitle.setText("群成员");
					}
				}else{
					if(position == 0){
						holder.headerNone.setVisibility(View.GONE);
						holder.headerTitle.setText("群成员");
					}
				}
			}
			break;
		case 1:
			NearbyUser nearbyUser = null;
			// Checkbox visibility is set only when selectable; the checked state is set below from
			// the model in either case.
			if (selectable) {
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			if (!simpleMode) {
				// The manager label, whose tap asks the listener for member options, appears only
				// in simple mode.
				holder.managerLabel.setVisibility(View.GONE);
				// Uses the same offsets as getItem. Header positions never reach this branch,
				// because getItemViewType gave them type 0.
				if(position<owners.size()+1){
					nearbyUser = owners.get(position-1);
				}else if(position < owners.size()+managers.size()+2){
					nearbyUser = managers.get(position -owners.size()-2);
				}else {
					nearbyUser = normalMembers.get(position - owners.size()-managers.size()-3);
				}
			}else{
				holder.managerLabel.setVisibility(View.VISIBLE);
				if(mode == 0){
					if(position<managers.size()+1){
						nearbyUser = managers.get(position-1);
					}else{
						nearbyUser = normalMembers.get(position-managers.size()-2);
					}
				}else{
					nearbyUser = normalMembers.get(position-1);
				}
			}
			// The checked state is reset from the model on every bind, since a recycled row may
			// still show another member's state.
			holder.checkBox.setChecked(nearbyUser.isSelected());
			holder.nickname.setText(nearbyUser.getNickname());
			holder.age.setText(nearbyUser.getAge()+"");
			AppUtils.setAgeStyle(nearbyUser.getGender(), holder.age);
			try {
				// Distance shows as "<value> km" only when it parses as a non-negative number.
				// Empty or negative values give a blank, and parse failures are caught below and
				// also blanked. Example: "1.5" shows "1.5 km", while "-1" shows nothing.
				if(TextUtils.isEmpty(nearbyUser.getDistance())||Float.parseFloat(nearbyUser.getDistance())<0){
					holder.distance.setText("");
				}else{
					holder.distance.setText(nearbyUser.getDistance()+" km");
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.distance.setText("");
			}
			AppUtils.setTimeText(context, holder.time, nearbyUser.getLastLoginTime());
			holder.sign.setText(NextApplication.dataManager.replaceSmileys(nearbyUser.getSightml()));
			NextApplication.displayImage(holder.avatar, nearbyUser.getThumb());
			
			// Listeners are recreated on each bind so they hold this row's user, not the user a
			// recycled view was first bound to.
			holder.managerLabel.setOnClickListener(new MemberManagerClickListener(this, nearbyUser));
			holder.rowLayout.setOnClickListener(new MemberRowClickListener(this, nearbyUser, holder));
			break;
		default:
			break;
		}
		return convertView;
	}
}
