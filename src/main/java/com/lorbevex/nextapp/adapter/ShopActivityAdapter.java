/*
 * Lists shop activities as full-width image cards with a title, each bound from a ShopBrief. Rows
 * are inflated once and reused through a ShopActivityViewHolder in the view's tag. The card size
 * is set only at inflation, since it depends on the screen width and not on the item. setItems
 * replaces the list and redraws; a null list shows no rows, and getItem then returns null.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ShopBrief;

import java.util.List;

public class ShopActivityAdapter extends BaseAdapter {

	private Context context;
	private List items;
	
	public ShopActivityAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopActivityViewHolder holder;
		if (null == convertView) {
			holder = new ShopActivityViewHolder();
			convertView = View.inflate(context, R.layout.shop_activity_item, null);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.shop_activity);
			holder.title = (TextView)convertView.findViewById(R.id.shop_activity_title);
			holder.image = (ImageView)convertView.findViewById(R.id.shop_activity_image);
			// item spans the screen width with a 5:3 aspect ratio
			int width =((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			// For example, a 1080-pixel-wide screen gives a card 648 high; integer division
			// truncates, so widths of 1000 and 1001 both give 600.
			holder.container.setLayoutParams(new LinearLayout.LayoutParams(width,width*3/5));
			convertView.setTag(holder);
		}else {
			holder = (ShopActivityViewHolder)convertView.getTag();
		}
		// The list must hold ShopBrief objects, or this cast throws.
		ShopBrief brief = (ShopBrief) items.get(position);
		holder.title.setText(brief.getTitle());
		NextApplication.displayGrayBg(holder.image, brief.getThumb());
		return convertView;
	}

}
