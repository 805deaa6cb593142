/*
 * Lists ActivitySummary entries, one row each, with thumbnail, place, message, formatted end time,
 * two flag-driven markers and a join count. setItems swaps the list and refreshes, and a null list
 * shows no rows. Rows are recycled through GroupActivityViewHolder, and every bound view is
 * reassigned on each call, so no value carries over from a row's previous item.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ActivitySummary;

import java.util.List;

public class GroupActivityAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public GroupActivityAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Casts the element, so every entry must be an ActivitySummary.
	 */
	public ActivitySummary getGroupActivity(int index) {
		return (ActivitySummary)items.get(index);
	}
	
	public void setItems(List items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		return getGroupActivity(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		GroupActivityViewHolder holder;
		if (convertView == null) {
			holder = new GroupActivityViewHolder();
			convertView = View.inflate(context, R.layout.group_activity_item, null);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.group_avatar);
			holder.addInView = (ImageView)convertView.findViewById(R.id.addIn);
			holder.messageView = (TextView)convertView.findViewById(R.id.message);
			holder.addressView = (TextView)convertView.findViewById(R.id.address);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.countView = (TextView)convertView.findViewById(R.id.count);
			holder.endView = (TextView)convertView.findViewById(R.id.isEnd);
			convertView.setTag(holder);
		} else {
			holder = (GroupActivityViewHolder)convertView.getTag();
		}
		ActivitySummary activitySummary = (ActivitySummary)items.get(index);
		
		NextApplication.displayImage(holder.avatarView,activitySummary.getThumb());
		
		holder.addressView.setText(activitySummary.getPlace());
		holder.messageView.setText(activitySummary.getMessage());
		// The end time goes through Long.valueOf before AppUtils.formatTime turns it into display
		// text.
		holder.timeView.setText(AppUtils.formatTime(Long.valueOf(activitySummary.getEndTime())));
		// isState drives the sign-up marker and isStatus the ended label; each uses GONE, so the
		// row collapses around a hidden marker.
		holder.addInView.setVisibility(activitySummary.isState() ? View.VISIBLE : View.GONE);
		holder.endView.setVisibility(activitySummary.isStatus() ? View.VISIBLE : View.GONE);
		
		// Joins the count with the suffix: a join number of 12 yields 12人报名.
		SpannableString spannableString = new SpannableString(activitySummary.getJoinNum()+"人报名");
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(context.getResources().getColor (R.color.red));
        // The range 0 to 1 covers just the first character, the 1 in that example.
        spannableString.setSpan(backgroundColorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.countView.setText(spannableString.toString());
		return convertView;
	}

}
