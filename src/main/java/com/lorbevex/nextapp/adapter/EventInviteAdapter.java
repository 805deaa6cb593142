/*
 * Feeds a short strip of invitee avatars, capped at four, followed by one closing cell that shows
 * the total count passed to the constructor. getView decides by position: the last cell is the
 * summary, and every earlier cell binds the UserInfo2 at that index. Recycled cells have every
 * toggled view reset, because a cell may switch between the two roles.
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
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.List;

public class EventInviteAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	private UserInfo2 member = null;
	private int totalCount;
	
	public EventInviteAdapter(List items, Context context, int totalCount) {
		this.items = items;
		this.context = context;
		this.totalCount = totalCount;
	}
	
	@Override
	public int getCount() {
		// A null list gives one cell, the summary alone. Otherwise there are at most four avatars
		// plus the summary: 7 invitees give 5 cells, and 2 give 3.
		return items == null ? 1 : (items.size() > 4 ? 5 : items.size()+1);
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, not the invitee.
		return index;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		EventInviteViewHolder holder = null;
		if (convertView == null) {
			holder = new EventInviteViewHolder();
			convertView = View.inflate(context, R.layout.event_detail_invite_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.event_detail_avatar);
			holder.moreLayout = (LinearLayout)convertView.findViewById(R.id.event_detail_last_linear);
			holder.countView = (TextView)convertView.findViewById(R.id.event_detail_count);
			holder.continueAddView = (ImageView)convertView.findViewById(R.id.continueAddRela);
			holder.bgView = (RelativeLayout)convertView.findViewById(R.id.eventdetail_invite_bg);
			convertView.setTag(holder);
		} else {
			holder = (EventInviteViewHolder)convertView.getTag();
		}
		if (index == getCount() - 1) {
			holder.avatarView.setVisibility(View.GONE);
			holder.bgView.setBackgroundResource(R.drawable.btn_blue);
			holder.continueAddView.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.VISIBLE);
			// totalCount is independent of the list, so it can exceed the number of avatars shown.
			holder.countView.setText(context.getString(R.string.event_detail_invite_total,totalCount));
		} else {
			holder.bgView.setBackgroundDrawable(null);
			holder.avatarView.setVisibility(View.VISIBLE);
			holder.continueAddView.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.GONE);
			
			// Stores the uid on the avatar view, for code that reads it back from the view.
			holder.avatarView.setTag(((UserInfo2)items.get(index)).getUid());
			
			NextApplication.displayImage(holder.avatarView, ((UserInfo2)items.get(index)).getThumb());
		}
		
		return convertView;
	}

}
