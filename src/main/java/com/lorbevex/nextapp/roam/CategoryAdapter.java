/*
 * Shows a fixed array of category names in a list, one row per name, and highlights at most one
 * row, the one whose position equals the selected index. Rows are recycled through a
 * CategoryViewHolder stored as the view tag, so inflation and view lookups happen only for newly
 * created rows.
 */
package com.lorbevex.nextapp.roam;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbevex.nextapp.R;

public class CategoryAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	String[] names;
	/**
	 * The value -1 matches no position, so no row is highlighted until setSelected is called.
	 */
	private int selected = -1;
	
	public CategoryAdapter(Context context,String names[]) {
		this.context = context;
		this.names = names;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Takes effect only when rows are redrawn, so callers follow it with notifyDataSetInvalidated.
	 */
	public void setSelected(int select) {
		selected = select;
	}
	
	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder;
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.categorylist_item, null);
			holder = new CategoryViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.textview);
			holder.colorLayout = (LinearLayout)convertView.findViewById(R.id.colorlayout);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder)convertView.getTag();
		}
		// Only the matching row gets the grey background and every other row is reset to
		// transparent, because a recycled view may still carry an earlier highlight.
		if(selected==position) {
			holder.colorLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_sep_bg));
		} else {
			holder.colorLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.text.setText(names[position]);
		holder.text.setTextColor(Color.BLACK);
		return convertView;
	}

}
