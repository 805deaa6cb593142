/*
 * Fills a grid with P2pUserInfo members, and each cell shows an avatar loaded from a local file
 * path and the member's nickname. Cells are recycled through a GridViewHolder kept as the view
 * tag, so child lookups happen once per inflated cell. The list is held as passed, and positions
 * double as item ids.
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
import com.lorbevex.nextapp.model.P2pUserInfo;

import java.util.ArrayList;

public class DiscussGroupGridAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;
	boolean editMode = false;
	
	public DiscussGroupGridAdapter(Context context, ArrayList items){
		this.context = context;
		this.items = items;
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
		GridViewHolder gridViewHolder;
		if(convertView == null){
			gridViewHolder = new GridViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout root's params are not resolved against
			// the grid.
			convertView = inflater.inflate(R.layout.discuss_group_manage_grid_item, null);
			gridViewHolder.image = (ImageView)convertView.findViewById(R.id.grid_item_image);
			gridViewHolder.text = (TextView)convertView.findViewById(R.id.grid_item_text);
			convertView.setTag(gridViewHolder);
		} else {
			gridViewHolder = (GridViewHolder) convertView.getTag();
		}
		
		NextApplication.displayImage(gridViewHolder.image, "file://"+((P2pUserInfo)items.get(position)).getAvatar());
		gridViewHolder.text.setText(((P2pUserInfo)items.get(position)).getNickname());
		return convertView;
	}
}
