/*
 * Lists shop comments with the author's name, the text, a star rating and the time, each row bound
 * from a ShopComment. Rows are inflated once and reused through a ShopCommentViewHolder stored in
 * the view's tag. The list is fixed at construction because no setter exists, and a null list
 * gives zero rows.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.util.AppUtils;
import com.lorbevex.nextapp.model.ShopComment;

import java.util.List;

public class ShopCommentAdapter extends BaseAdapter {

	private List items;
	private Context context;
	
	public ShopCommentAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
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
		ShopCommentViewHolder holder;
		// Inflates a row and caches its four views only when there is no recycled view to reuse.
		if(null == convertView) {
			holder = new ShopCommentViewHolder();
			convertView = View.inflate(context, R.layout.shop_detail_comment_item, null);
			holder.comment = (TextView) convertView.findViewById(R.id.shop_detail_comment_comment);
			holder.nickname = (TextView) convertView.findViewById(R.id.shop_detail_comment_nickname);
			holder.time = (TextView) convertView.findViewById(R.id.shop_detail_comment_time);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.shop_detail_comment_ratingbar);
			convertView.setTag(holder);
		}else {
			holder = (ShopCommentViewHolder) convertView.getTag();
		}
		// Every field is rewritten on each bind, so a recycled row keeps nothing from its previous
		// comment.
		ShopComment comment = (ShopComment) items.get(position);
		holder.nickname.setText(comment.getName());
		holder.comment.setText(comment.getContent());
		holder.ratingBar.setRating(Float.valueOf(comment.getScore()));
		AppUtils.setTimeText(context, holder.time, comment.getDate());
		return convertView;
	}
	
}
