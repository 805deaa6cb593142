/*
 * Shows image options as a grid of local thumbnails, marking selected ones with an overlay and a
 * second marker image. Selection state is read from each ChoiceOption on every bind. Callers
 * therefore toggle the selected field and refresh the adapter to update the marks.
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
import com.lorbevex.nextapp.model.ChoiceOption;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    /**
     * This empty initial list is replaced by the constructor's argument.
     */
    private ArrayList<ChoiceOption> images = new ArrayList<ChoiceOption>();
    private LayoutInflater inflater;

    public GalleryAdapter(Context context, ArrayList<ChoiceOption> images) {
        // Looked up once, so each getView inflates without another service call.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;
    }

    public ChoiceOption getPhoto(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getPhoto(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	GalleryViewHolder holder;
    	if (view == null) {
    		holder = new GalleryViewHolder();
    		view = inflater.inflate(R.layout.gallery_item, null);
    		holder.layerView = (TextView)view.findViewById(R.id.layer);
    		holder.queueImage = (ImageView)view.findViewById(R.id.imgQueue);
    		holder.multiSelectedImage = (ImageView)view.findViewById(R.id.imgQueueMultiSelected);
    		view.setTag(holder);
    	} else {
    		holder = (GalleryViewHolder)view.getTag();
    	}
    	NextApplication.displayImageThumb(holder.queueImage, "file://" + images.get(position).value, new ImageSize(100, 100));
   
        // Both branches set both views, so a recycled cell never keeps another item's selection
        // marks.
        if (images.get(position).selected) {
        	holder.layerView.setVisibility(View.VISIBLE);
        	holder.multiSelectedImage.setVisibility(View.VISIBLE);
        } else {
        	holder.layerView.setVisibility(View.GONE);
        	holder.multiSelectedImage.setVisibility(View.GONE);
        }
        return view;
    }
}
