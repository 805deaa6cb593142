/*
 * Shows invited users as a row of up to five avatars, followed by one cell with the invite total.
 * getCount reserves the last position for that total cell, and getView compares the position with
 * getCount to pick which parts of the shared row layout to show. Both branches reset background
 * and visibility because views are recycled. total comes in separately from the list, so the
 * number shown need not match the list size.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class EventInviteAdapter3 extends BaseAdapter {

	private List items;
	private Context context;
	private int total;
	
	public EventInviteAdapter3(List items, Context context, int total) {
		this.items = items;
		this.context = context;
		this.total = total;
	}

	public void setItemsAndTotal(List items, int total) {
		this.items = items;
		this.total = total;
		notifyDataSetChanged();
	}
	
	// at most five avatars, followed by one cell showing the total
	@Override
	public int getCount() {
		// For example, 3 users give 4 cells, and 8 users give 6 cells, with users past the fifth
		// never shown; a null list gives only the total cell.
		return items == null ? 1 : (items.size() > 5) ? 6 : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than a user, since the total cell has none.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    EventInviteViewHolder3 holder;
		if(null == convertView) {
			holder = new EventInviteViewHolder3();
			convertView = View.inflate(context, R.layout.event_detail_invite_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.event_detail_avatar);
			holder.lastLinear = (LinearLayout) convertView.findViewById(R.id.event_detail_last_linear);
			holder.countText = (TextView) convertView.findViewById(R.id.event_detail_count);
			holder.addImage = (ImageView) convertView.findViewById(R.id.continueAddRela);
			holder.background = (RelativeLayout) convertView.findViewById(R.id.eventdetail_invite_bg);
			convertView.setTag(holder);
		}else {
			holder = (EventInviteViewHolder3) convertView.getTag();
		}
		
		// With a null list the only cell is position 0, which takes this branch, so the list is
		// never read.
		if(position == getCount() - 1) {
			holder.avatar.setVisibility(View.GONE);
			holder.background.setBackgroundResource(R.drawable.btn_blue);
			holder.addImage.setVisibility(View.GONE);
			holder.lastLinear.setVisibility(View.VISIBLE);
			holder.countText.setText(context.getString(R.string.event_detail_invite_total,total));
		}else {
			// Clears the blue background that a recycled total cell may still carry.
			holder.background.setBackgroundDrawable(null);
			holder.avatar.setVisibility(View.VISIBLE);
			holder.addImage.setVisibility(View.GONE);
			holder.lastLinear.setVisibility(View.GONE);
			// Tags the avatar with the user's uid so that code holding only the view can tell
			// which user it shows.
			holder.avatar.setTag(((UserInfo) items.get(position)).getUid());
			NextApplication.displayImage(holder.avatar, ((UserInfo) items.get(position)).getAvatar());
		}
		return convertView;
	}

}
