/*
 * Fills a list of online P2pUserInfo users, each row showing the name, last login time, a pass
 * count text, a gender-styled age and an avatar loaded from a local file. Rows are recycled
 * through an OnlineUserViewHolder kept in the view tag. setItems replaces the list and triggers a
 * rebind, and positions serve as item ids.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.List;

public class OnlineUserAdapter extends BaseAdapter {

	private Context context = null;
	private List items = null;

	public OnlineUserAdapter(Context context, List items) {
		this.items = items;
		this.context = context;
	}

	@SuppressWarnings("rawtypes")
	public void setItems(List data) {
		// Stores the reference as given; a null list shows as empty.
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

		OnlineUserViewHolder holder;
		if (convertView == null) {

			holder = new OnlineUserViewHolder();
			convertView = View.inflate(context, R.layout.online_item, null);

			holder.nickname = (TextView) convertView.findViewById(R.id.name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.passCount = (TextView) convertView
					.findViewById(R.id.passCount);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.sexIcon = (TextView) convertView.findViewById(R.id.sexIcon);
			holder.passCountBody = (LinearLayout) convertView
					.findViewById(R.id.passCountBody);
			convertView.setTag(holder);
		} else {
			holder = (OnlineUserViewHolder) convertView.getTag();
		}

		P2pUserInfo user = (P2pUserInfo) items.get(position);
		holder.nickname.setText(user.getName());
		AppUtils.setTimeText(context, holder.time,
				user.getLastLoginTime());
		// The pass count text is the passer_times string formatted with the user's unread value as
		// its argument.
		holder.passCount.setText(context.getResources().getString(
				R.string.passer_times, user.getUnread()));
		holder.sexIcon.setText(user.getAge());
		AppUtils.setAgeStyle(user.getGender(),
				holder.sexIcon);
		NextApplication.displayImage(holder.image, "file://".concat(user.getAvatar()));
		return convertView;
	}
}
