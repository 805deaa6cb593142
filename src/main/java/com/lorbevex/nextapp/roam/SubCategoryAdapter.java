/*
 * Lists the subcategories of one top category: items holds one list per top category, and
 * selectedIndex picks the inner list that supplies the rows. Each row shows a ContactSource name,
 * and rows are recycled through a SubViewHolder kept in the view tag.
 */
package com.lorbevex.nextapp.roam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.ContactSource;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List items;
	/**
	 * Indexes items rather than marking a highlighted row; changing it changes what getCount,
	 * getItem and getView read.
	 */
	public int selectedIndex;
	
	public SubCategoryAdapter(Context context,List items,int selectIndex) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		selectedIndex = selectIndex;
	}
	
	@Override
	public int getCount() {
		// The row count is the size of the selected inner list, e.g. six rows if items.get(2)
		// holds six entries and selectedIndex is 2.
		return ((List)items.get(selectedIndex)).size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ContactSource itself, while getItemId returns only the position.
		return ((List)items.get(selectedIndex)).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubViewHolder holder;
		if(convertView==null) {
			convertView = inflater.inflate(R.layout.sublist_item, null);
			holder = new SubViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.textview1);
			convertView.setTag(holder);
		} else {
			holder = (SubViewHolder)convertView.getTag();
		}
		holder.text.setText(((ContactSource)((List)items.get(selectedIndex)).get(position)).getName());
		return convertView;
	}

}
