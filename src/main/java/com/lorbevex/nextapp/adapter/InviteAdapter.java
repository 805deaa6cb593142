/*
 * Shows up to five invited users' avatars, followed by one trailing tile. The trailing tile shows
 * an add icon when the current user is the owner; otherwise it shows the totalCount text.
 * updateInvites replaces the list, count and owner together. Until it runs, owner is null, so the
 * trailing tile shows the count.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ActivityUser;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class InviteAdapter extends BaseAdapter {
	
	private List invites = null;
	private Context context = null;
	private int totalCount = 0;
	private ActivityUser owner = null;
	
	public InviteAdapter(List invites, Context context, int totalCount){
		this.invites = invites;
		this.context = context;
		this.totalCount = totalCount;
	}
	
	public void updateInvites(List invites, int count, ActivityUser owner) {
		this.invites = invites;
		this.totalCount = count;
		this.owner = owner;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		// Always one more than the avatars shown: a null list gives only the trailing tile.
		// Example: 3 invites give 4 items, and 8 invites are capped at 6.
		if(invites == null)
			return 1;
		if(invites.size() > 5)
			return 6;
		else
			return invites.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the user.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InviteHolder holder = null;
		if(convertView == null){
			holder = new InviteHolder();
			convertView = View.inflate(context, R.layout.event_detail_invite_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.event_detail_avatar);
			holder.lastLinear = (LinearLayout) convertView.findViewById(R.id.event_detail_last_linear);
			holder.countView = (TextView) convertView.findViewById(R.id.event_detail_count);
			holder.addIcon = (ImageView) convertView.findViewById(R.id.continueAddRela);
			holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.eventdetail_invite_bg);
			convertView.setTag(holder);
		}else{
			holder = (InviteHolder) convertView.getTag();
		}
		// The last position is always the trailing tile, whatever the list size.
		if(position == getCount() - 1){
			holder.avatar.setVisibility(View.GONE);
			holder.bgLayout.setBackgroundResource(R.drawable.btn_blue);
			if (owner != null && TextUtils.equals(NextApplication.currentUser.getUid(), owner.getUid())) {// 由我创建
				holder.lastLinear.setVisibility(View.GONE);
				holder.addIcon.setVisibility(View.VISIBLE);
			} else {// 非我创建
				holder.addIcon.setVisibility(View.GONE);
				holder.lastLinear.setVisibility(View.VISIBLE);
				// Uses totalCount, not the list size, so the count can exceed the avatars shown.
				holder.countView.setText(context.getString(R.string.event_detail_invite_total, totalCount));
			}
			
		}
		else{
			// Clears the background and visibility left by a recycled trailing tile.
			holder.bgLayout.setBackgroundDrawable(null);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.addIcon.setVisibility(View.GONE);
			holder.lastLinear.setVisibility(View.GONE);
			holder.avatar.setTag(((UserInfo)invites.get(position)).getUid());
			NextApplication.displayImage(holder.avatar, ((UserInfo) invites.get(position)).getAvatar());//设置头像
		}		
		return convertView;
	}
}
