/*
 * Binds a list of group summaries to rows of the recommended-groups layout, one row per element.
 * getView inflates a row only when none is recycled and caches the row's child views in a holder
 * stored as the view's tag. It then fills the avatar, level icon, name, member count and
 * description from the GroupSummaryVo at that position. The list is kept as given and read on each
 * bind.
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
import com.lorbevex.nextapp.model.GroupSummaryVo;

import java.util.ArrayList;

public class GroupRecommendAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList groups = null;
	public GroupRecommendAdapter(Context context, ArrayList groups) {
		this.context = context;
		this.groups = groups;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show.
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupRecommendViewHolder holder = null;
		// Child views are looked up only when a new row is inflated. A recycled row gets its
		// holder back from the tag.
		if (convertView == null) {
			holder = new GroupRecommendViewHolder();
			convertView = View.inflate(context, R.layout.home_group_recommend_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.groupAvatar);
			holder.level = (ImageView) convertView.findViewById(R.id.groupLevel);
			holder.name = (TextView)convertView.findViewById(R.id.groupName);
			holder.peopleCount = (TextView)convertView.findViewById(R.id.peopleCount);
			holder.desc = (TextView)convertView.findViewById(R.id.groupDesc);
			convertView.setTag(holder);
		} else {
			holder = (GroupRecommendViewHolder) convertView.getTag();
		}
		GroupSummaryVo vo = (GroupSummaryVo)groups.get(position);
		NextApplication.displayImage(holder.avatar,vo.getThumb());
		AppUtils.setGroupLevel(holder.level, Integer.valueOf(vo.getLevel()));
		holder.name.setText(vo.getGroupName());
		// The member count fills the wildcard_pep format string.
		holder.peopleCount.setText(context.getString(R.string.wildcard_pep,vo.getMembers()));
		holder.desc.setText(vo.getDescribe());
		return convertView;
	}

}
