/*
 * Fills a list of nearby UserInfo2 entries, one row each with nickname, gender-styled age,
 * distance, last login time, a signature text with smileys replaced, a relationship tag and an
 * avatar. Rows are recycled through a NearbyPeopleViewHolder held in the view tag. setItems
 * replaces the whole list and asks the view to rebind. Every row view is set on each bind, so a
 * recycled row never keeps another user's values.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.List;

public class NearbyPeopleAdapter2 extends BaseAdapter {
	
	private Context context = null;
	private List items = null;
	
	public NearbyPeopleAdapter2(Context context, List items){
		this.items = items;
		this.context = context;
	}
	
	@SuppressWarnings("rawtypes")
	public void setItems(List data) {
		// Keeps the passed reference; a null list shows as empty because getCount then returns 0.
		this.items = data;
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
		NearbyPeopleViewHolder nearbyPeopleViewHolder;
		if(convertView == null){
			nearbyPeopleViewHolder = new NearbyPeopleViewHolder();
			convertView = View.inflate(context, R.layout.nearby_people_item, null);
			nearbyPeopleViewHolder.nickname = (TextView)convertView.findViewById(R.id.nearby_nickname);
			nearbyPeopleViewHolder.relation = (TextView)convertView.findViewById(R.id.relationShip);
			nearbyPeopleViewHolder.age = (TextView)convertView.findViewById(R.id.nearby_age);
			nearbyPeopleViewHolder.distance = (TextView)convertView.findViewById(R.id.nearby_distance);
			nearbyPeopleViewHolder.time = (TextView)convertView.findViewById(R.id.nearby_time);
			nearbyPeopleViewHolder.sightLabel = (TextView)convertView.findViewById(R.id.nearby_sightml);
			nearbyPeopleViewHolder.avatar = (ImageView)convertView.findViewById(R.id.nearby_avatar);
			convertView.setTag(nearbyPeopleViewHolder);
		} else {
			nearbyPeopleViewHolder = (NearbyPeopleViewHolder) convertView.getTag();
		}
		UserInfo2 user = (UserInfo2) items.get(position);
		nearbyPeopleViewHolder.nickname.setText(user.getNickname());
		// Appending an empty string turns the age into text before it is shown.
		nearbyPeopleViewHolder.age.setText(user.getAge()+"");
		AppUtils.setAgeStyle(user.getGender(), nearbyPeopleViewHolder.age);
		try {
		    // Distance shows only as a non-negative number with " km" appended; an empty or
		    // negative value blanks the view, and so does an unparseable one, through the caught
		    // NumberFormatException.
		    if (!TextUtils.isEmpty(user.getDistance()) && Float.parseFloat(user.getDistance()) >= 0) {
                nearbyPeopleViewHolder.distance.setText(user.getDistance()+ " km");
            } else {
		        nearbyPeopleViewHolder.distance.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            nearbyPeopleViewHolder.distance.setText("");
        }
		AppUtils.setTimeText(context, nearbyPeopleViewHolder.time ,user.getLastLoginTime());
		// The signature text goes through the data manager's replaceSmileys before it is
		// displayed.
		nearbyPeopleViewHolder.sightLabel.setText(NextApplication.dataManager.replaceSmileys(user.getSightml()));
		// A relation of "1" shows the friends string and "2" the friends_friend string; any other
		// value, null included, hides the tag.
		if ("1".equals(user.getRelation()) || "2".equals(user.getRelation())) {//显示好友关系
            if ("1".equals(user.getRelation())) {
                nearbyPeopleViewHolder.relation.setText(context.getResources().getString(R.string.friends));
            } else if("2".equals(user.getRelation())){
                nearbyPeopleViewHolder.relation.setText(context.getResources().getString(R.string.friends_friend));
            }
            nearbyPeopleViewHolder.relation.setVisibility(View.VISIBLE);
        }else{
            nearbyPeopleViewHolder.relation.setVisibility(View.GONE);
        }
		NextApplication.displayImage(nearbyPeopleViewHolder.avatar, user.getAvatar());
		return convertView;
	}
}
