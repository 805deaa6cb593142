/*
 * Lists nearby users, as UserInfo2 entries, with a check box on each row. Each box's state is
 * recomputed on every bind by matching the row's uid against the selected list. removeExcluded
 * filters a new list in place against the excluded ids before showing it, while setPeople swaps
 * the list in unfiltered. The adapter sets no listener on the box, so the ticks shown come only
 * from selected.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.UserInfo;
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyCheckAdapter extends BaseAdapter{

	private Context context = null;
	private List people = null;
	private int mode = 0;
	HashMap cache = null;
	private List excluded = null;
	/**
	 * Holds UserInfo objects and keeps the caller's reference, so the caller's later edits show on
	 * the next redraw.
	 */
	public ArrayList selected = null;
	
	public NearbyCheckAdapter(Context context,List people){
		this.people = people;
		this.context = context;
	}
	
	public NearbyCheckAdapter(Context context,List people,List excluded) {
		this.excluded = excluded;
		this.people = people;
		this.context = context;
	}
	
	public void setSelectedPeople(final ArrayList selected){
		this.selected = selected;
	}
	
	public void setPeople(List lists){
		this.people = lists;
		notifyDataSetChanged();
	}
	
	/**
	 * excluded must be non-null, which only the three-argument constructor ensures. The given list
	 * itself is edited: each user whose uid equals any excluded id is removed, and the list then
	 * becomes the data.
	 */
	public void removeExcluded(List lists){
		if (!excluded.isEmpty() && lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				UserInfo info = (UserInfo)lists.get(i);
				boolean last = false;
				for (int j = 0, size = excluded.size(); j < size; j++) {
					CharSequence id = (CharSequence)excluded.get(j);
					if (TextUtils.equals(id,info.getUid())) {
						last = true;
						break;
					}
				}
				// For example, with [A, B, C] and B excluded, B goes at i = 1 and C shifts to
				// index 1; the step back lets i = 1 check C next.
				if (last) {
					lists.remove(info);
					// step back so the item shifted into this slot is checked too
					i --;
				}
			}
		}
		this.people = lists;
		notifyDataSetChanged();
	}

	

	@Override
	public int getCount() {
		return people == null ? 0 : people.size();
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyCheckHolder holder = null;
		if(convertView == null){
			holder = new NearbyCheckHolder();
			convertView = View.inflate(context, R.layout.launcher_nearby_people_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.nearby_nickname);
			holder.ageView = (TextView)convertView.findViewById(R.id.nearby_age);
			holder.distanceView  = (TextView)convertView.findViewById(R.id.nearby_distance);
			holder.timeView = (TextView)convertView.findViewById(R.id.nearby_time);
			holder.sightView = (TextView)convertView.findViewById(R.id.nearby_sightml);
			holder.avatar = (ImageView)convertView.findViewById(R.id.nearby_avatar);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			convertView.setTag(holder);
		}else{
			holder = (NearbyCheckHolder)convertView.getTag();
		}
		// Set on every bind, so rows use this drawable whatever the layout declares.
		holder.checkBox.setButtonDrawable(R.drawable.pictures_select_icon);
		UserInfo2 user = (UserInfo2)people.get(position);
		holder.nameView.setText(user.getNickname());
		holder.ageView.setText(user.getAge() + "");
		AppUtils.setAgeStyle(user.getGender(), holder.ageView);
		try {
			if (!TextUtils.isEmpty(user.getDistance()) && Float.parseFloat(user.getDistance()) >= 0) {
				holder.distanceView.setText(user.getDistance() + " km");
			} else {
				holder.distanceView.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.distanceView.setText("");
		}
		AppUtils.setTimeText(context, holder.timeView, user.getLastLoginTime());
		holder.sightView.setText(user.getSightml());
		boolean checked = false;
		// Does a linear scan over selected for each row; with no selection list the box is simply
		// unchecked, which also resets recycled rows.
		if(user != null && selected != null){
			for (Object item : selected) {
				UserInfo info = (UserInfo) item;
				if (TextUtils.equals(user.getUid(), info.getUid())) {
					checked = true;
					break;
				}
			}
			holder.checkBox.setChecked(checked);
		}else{
			holder.checkBox.setChecked(false);
		}
		NextApplication.displayImage(holder.avatar, user.getAvatar());
		return convertView;
	}

}
