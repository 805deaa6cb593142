/*
 * Lists users with their avatar, display name and a lock icon showing whether each is visible.
 * visibleMode decides which flag drives the icon and the toggle: isVisibleToOthers when true,
 * isVisible when false. Tapping the icon goes through VisibleClickListener to the VisibleCallback,
 * which receives the requested new value.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class VisibleAdapter extends BaseAdapter{
	private Context context;
	private List items = null;
	private LayoutInflater inflater = null;
	VisibleCallback callback = null;
	boolean visibleMode = false;
	
	public VisibleAdapter(Context context, List items, VisibleCallback callback){
		this.context = context;
		this.callback = callback;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Runs for every row, new or recycled, so the avatar, name, icon and listener are all set each
	 * time.
	 */
	private void bindHolder(VisibleHolder holder, int index){
		UserInfo info = (UserInfo) items.get(index);
		NextApplication.displayImage(holder.avatar, info.getAvatar());//设置头像
		holder.username.setText(info.getShowName());
		//设置公开按钮
		if(TextUtils.equals("1", NextApplication.currentUser.getUserType())){
			if(visibleMode){
				holder.lockIcon.setImageResource(info.isVisibleToOthers() ? R.drawable.unlock : R.drawable.defaultlock);
			}else{
				holder.lockIcon.setImageResource(info.isVisible() ? R.drawable.unlock : R.drawable.defaultlock);
			}
		}else{
			if(visibleMode){
				holder.lockIcon.setImageResource(info.isVisibleToOthers() ? R.drawable.unlock : R.drawable.defaultlock);
			}else{
				holder.lockIcon.setImageResource(info.isVisible() ? R.drawable.unlock : R.drawable.defaultlock);
			}
		}
		holder.lockIcon.setOnClickListener(new VisibleClickListener(this, info, holder));
	}
	
	/**
	 * Does not redraw; rows already shown keep their icons until the list is refreshed.
	 */
	public void setVisibleMode(boolean visibleMode) {
		this.visibleMode = visibleMode;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
	public View getView(int index, View convertView, ViewGroup parent) {
		VisibleHolder holder = null;
		// Inflates a row and caches its views in a VisibleHolder tag for reuse.
		if(convertView == null){
			holder = new VisibleHolder();
			convertView = inflater.inflate(R.layout.dynamic_visible_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.forTaFriendsVisible);
			holder.username = (TextView) convertView.findViewById(R.id.username);
			convertView.setTag(holder);
		}else{
			holder = (VisibleHolder) convertView.getTag();
		}
		bindHolder(holder, index);
		return convertView;
	}

}
