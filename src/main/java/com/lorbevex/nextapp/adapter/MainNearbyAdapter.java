/*
 * Binds UserEntry rows whose getTotal value picks the layout. A value of 1 marks a circle row with
 * an unread badge and an optional avatar frame. A value of -1 marks a hint row with its image,
 * title and arrow hidden. Other values show only text and an icon resource. updateSocialCircle
 * edits one entry's status and user and then redraws, so the next getView picks up the new badge
 * and frame. Views are recycled through a MainNearbyHolder tag.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserEntry;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class MainNearbyAdapter extends BaseAdapter{

	private Context context = null;
	private List items = null;
	
	public MainNearbyAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}
	
	/**
	 * social_position must be a valid index into items. The status becomes the badge count, and an
	 * empty or null socialUid clears the user, which hides the social frame.
	 */
	public void updateSocialCircle(final int social_position,final int status,final String socialUid, final int userId) {
		((UserEntry)items.get(social_position)).setStatus(status);
		if (!TextUtils.isEmpty(socialUid)) {
			// A new UserInfo holding socialUid gives getView a non-null user, so the frame is
			// shown for this row.
			UserInfo temp = new UserInfo();
			temp.setUid(userId + "");
			temp.setUid(socialUid);
			((UserEntry)items.get(social_position)).setUser(temp);
		} else {
			((UserEntry)items.get(social_position)).setUser((UserInfo) null);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MainNearbyHolder holder = null;
		if(convertView == null){
			holder = new MainNearbyHolder();
			convertView = View.inflate(context, R.layout.main_nearby_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.main_nearby_image);
			holder.titleView = (TextView)convertView.findViewById(R.id.main_nearby_title);
			holder.socialFrame = (RelativeLayout)convertView.findViewById(R.id.main_socialcircle_frame);
			holder.socialIcon = (ImageView)convertView.findViewById(R.id.main_socialcircle_icon);
			holder.unreadBadge = (TextView)convertView.findViewById(R.id.main_socialcircle_unread);
			holder.arrowView = (ImageView)convertView.findViewById(R.id.main_nearby_arrow);
			holder.dividerView = (ImageView)convertView.findViewById(R.id.main_nearby_line);
			convertView.setTag(holder);
		}else{
			holder = (MainNearbyHolder)convertView.getTag();
		}
		
		UserEntry entry = (UserEntry)items.get(position);
		if(entry.getTotal() == 1){
			//圈子
			if (entry.getStatus() > 0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
				holder.unreadBadge.setText(entry.getStatus() + "");
			}else{
				holder.unreadBadge.setVisibility(View.GONE);
			}
			if (entry.getUser() != null) {
				holder.socialFrame.setVisibility(View.VISIBLE);
				NextApplication.displayImage(holder.socialIcon, entry.getUser().getAvatar());
			} else {
				holder.socialFrame.setVisibility(View.GONE);
			}
		}else{
			//不是圈子  隐藏
			holder.socialFrame.setVisibility(View.GONE);
			holder.unreadBadge.setVisibility(View.GONE);
		}
		if(entry.getTotal() == -1){
			//提示界面
			convertView.setOnClickListener(new MainNearbyClickListener(this));
			holder.image.setVisibility(View.GONE);
			holder.titleView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
		}else{
			// Non-hint rows re-show the views a recycled hint row may have hidden; getIndex is
			// used as a drawable resource id.
			holder.image.setVisibility(View.VISIBLE);
			holder.titleView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.titleView.setText(entry.getText());
			holder.image.setImageResource(entry.getIndex());
		}
		return convertView;
	}

}
