/*
 * Feeds a grid of PicInfo thumbnails. Each cell is inflated once, with its image view cached in a
 * GridItemHolder tag. The item's thumb is then handed to NextApplication for loading. The
 * useDisplayImage flag chooses between displayImage and displayImageBg for every cell.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorbevex.nextapp.NextApplication;
import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.PicInfo;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter{

	private Context context;
	private ArrayList items;
	/**
	 * Stays false when the two-argument constructor is used, so those grids load through
	 * displayImageBg.
	 */
	private boolean useDisplayImage;
	
	public ImageGridAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	public ImageGridAdapter(Context context, ArrayList items, boolean useDisplayImage) {
		this.context = context;
		this.items = items;
		this.useDisplayImage = useDisplayImage;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid rather than an exception.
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
		GridItemHolder holder = null;
		if(convertView == null){
			holder = new GridItemHolder();
			convertView = View.inflate(context, R.layout.dynamic_image_grid_item, null);
			holder.imageView = (ImageView)convertView.findViewById(R.id.grid_item_image);
			convertView.setTag(holder);
		}else{
			holder = (GridItemHolder)convertView.getTag();
		}
		if(useDisplayImage){
			NextApplication.displayImage(holder.imageView, ((PicInfo)items.get(position)).getThumb());
		}else{
			NextApplication.displayImageBg(holder.imageView, ((PicInfo)items.get(position)).getThumb());
		}

		return convertView;
	}

}
