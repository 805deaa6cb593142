/*
 * Lists a shop's group deals, each row bound from a GroupDeal with its picture, intro text, deal
 * price, regular price and number of group purchases. Rows are inflated once and reused through a
 * ShopEventViewHolder kept in the view's tag. Every field is rewritten on each bind, so recycled
 * rows show no stale values. setItems replaces the list and redraws, and a null list gives no
 * rows.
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
import com.lorbevex.nextapp.model.GroupDeal;

import java.util.List;

public class ShopEventAdapter extends BaseAdapter {

	private List items;
	private Context context;
	
	public ShopEventAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
	}
	
	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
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
		ShopEventViewHolder holder;
		if(null == convertView){
			holder = new ShopEventViewHolder();
			convertView = View.inflate(context, R.layout.shop_detail_event_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.shop_detail_event_image);
			holder.content = (TextView) convertView.findViewById(R.id.shop_detail_event_content);
			holder.price = (TextView) convertView.findViewById(R.id.shop_detail_event_price);
			holder.regularPrice = (TextView) convertView.findViewById(R.id.shop_detail_event_regularprice);
			holder.count = (TextView) convertView.findViewById(R.id.shop_detail_event_count);
			convertView.setTag(holder);
		}else {
			holder = (ShopEventViewHolder) convertView.getTag();
		}
		GroupDeal deal = (GroupDeal) items.get(position);
		// String.valueOf is needed because setText(int) would treat the number as a string
		// resource id.
		holder.count.setText(String.valueOf(deal.getGrouponNum()));
		// Both prices go through format strings, so their wording and currency come from resources
		// rather than code.
		holder.price.setText(context.getString(R.string.shop_price,deal.getPrice()));
		String regularPrice = context.getString(R.string.shop_regularprice,deal.getRegularPrice());
		holder.regularPrice.setText(regularPrice);
		holder.content.setText(deal.getIntro());
		NextApplication.displayGoods(holder.image, deal.getPic());
		return convertView;
	}

}
