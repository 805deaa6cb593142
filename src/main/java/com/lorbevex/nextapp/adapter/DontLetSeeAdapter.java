/*
 * Lists users with two lock icons each, one for the user's own visibility and one for friends'
 * visibility, each drawn open or locked from flags on UserInfo. friendsMode picks which pair of
 * flags is read. The click listeners read the same field at click time, but setFriendsMode does
 * not redraw, so the icons change only when rows are bound again. Clicks change nothing here: each
 * lock gets a listener that passes the requested state to the VisibilityChangeListener.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.UserInfo;

import java.util.List;

public class DontLetSeeAdapter extends BaseAdapter {

	private List items = null;
	private LayoutInflater inflater = null;
	/**
	 * Package-private so the click listeners can reach the callback and the mode; it may be null,
	 * and then taps do nothing.
	 */
	VisibilityChangeListener listener = null;
	boolean friendsMode = false;
	private Context context;

	public DontLetSeeAdapter(Context context, List items,
			VisibilityChangeListener listener) {
		this.context = context;
		this.listener = listener;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	private void bindView(DontLetSeeViewHolder holder, int position) {
		UserInfo user = (UserInfo) items.get(position);
		NextApplication.displayImage(holder.avatar, user.getAvatar());
		holder.username.setText(user.getNickname());
		if (friendsMode) {
			holder.visibleLock
					.setImageResource(user.isVisibleOpenInFriendsMode() ? R.drawable.unlock : R.drawable.defaultlock);
			holder.friendsVisibleLock
					.setImageResource(user.isFriendsVisibleOpenInFriendsMode() ? R.drawable.unlock
							: R.drawable.defaultlock);
		} else {
			holder.visibleLock
					.setImageResource(user.isVisibleOpen() ? R.drawable.unlock : R.drawable.defaultlock);
			holder.friendsVisibleLock
					.setImageResource(user.isFriendsVisibleOpen() ? R.drawable.unlock
							: R.drawable.defaultlock);
		}

		// Listeners are replaced on every bind because a recycled row can move to another user;
		// each one captures the current user and this row's holder.
		holder.visibleLock.setOnClickListener( new VisibleClickListener2(this,user,holder));
		holder.friendsVisibleLock.setOnClickListener( new FriendsVisibleClickListener(this,user,holder));
	}

	public void setFriendsMode(boolean mode) {
		this.friendsMode = mode;
	}
	
	public boolean isFriendsMode() {
		return this.friendsMode;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so no views are requested.
		return items != null ? items.size() : 0;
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
		DontLetSeeViewHolder holder;
		if (convertView == null) {
			holder = new DontLetSeeViewHolder();
			convertView = inflater.inflate(R.layout.dont_let_see_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.visibleLock = (ImageView) convertView
					.findViewById(R.id.forTaVisible);
			holder.friendsVisibleLock = (ImageView) convertView
					.findViewById(R.id.forTaFriendsVisible);
			holder.username = (TextView) convertView
					.findViewById(R.id.username);
			convertView.setTag(holder);
		} else {
			holder = (DontLetSeeViewHolder) convertView.getTag();
		}

		bindView(holder, position);
		return convertView;
	}
}
