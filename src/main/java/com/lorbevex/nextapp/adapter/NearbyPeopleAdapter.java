/*
 * Shows nearby users, as UserInfo2 entries, with only avatar, nickname and gender-styled age,
 * reusing the nearby_people_item layout. Views are recycled through a NearbyPersonHolder tag.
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
import com.lorbevex.nextapp.model.UserInfo2;

import java.util.List;

public class NearbyPeopleAdapter extends BaseAdapter {

	private Context context = null;
	private List people = null;

	public NearbyPeopleAdapter(Context context, List people) {
		this.people = people;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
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
		NearbyPersonHolder holder = null;
		if (convertView == null) {
			holder = new NearbyPersonHolder();
			convertView = View.inflate(context, R.layout.nearby_people_item,
					null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.nearby_nickname);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.nearby_age);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.nearby_avatar);
			// The unused parts of the layout are hidden once, at inflation. Nothing later shows
			// them again, so recycled rows stay hidden without a reset on each bind.
			convertView.findViewById(R.id.nearby_view1).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.nearby_distance).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.nearby_time)
					.setVisibility(View.GONE);
			convertView.findViewById(R.id.nearby_sightml).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.relationShip).setVisibility(
					View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (NearbyPersonHolder) convertView.getTag();
		}

		UserInfo2 user = (UserInfo2) people.get(position);
		holder.nameView.setText(user.getNickname());
		holder.ageView.setText(user.getAge() + "");
		// Styles the age view by gender after its text is set, as the other user lists do.
		AppUtils.setAgeStyle(user.getGender(), holder.ageView);
		NextApplication.displayImage(holder.avatar, user.getAvatar());
		return convertView;
	}

}
