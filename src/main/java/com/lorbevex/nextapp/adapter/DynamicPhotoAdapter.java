/*
 * Shows photos held as ChoiceOption entries as thumbnails, each with a delete control. Each
 * entry's value is a local file path. getView loads a 100 by 100 thumbnail from that path and
 * binds a fresh PhotoDeleteClickListener carrying the row position. Clicks reach whatever
 * OnPhotoDeleteListener was given to setPhotoListener.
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

public class DynamicPhotoAdapter extends BaseAdapter {

    private Context context = null;
    private ArrayList photos = null;
    OnPhotoDeleteListener photoListener = null;

    public DynamicPhotoAdapter(Context context, ArrayList photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setPhotoListener(OnPhotoDeleteListener photoListener, PhotoActionCallback listener) {
        this.photoListener = photoListener;
    }

    public void setPhotos(ArrayList photos) {
        this.photos = photos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DynamicPhotoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.create_dynamic_photo_item, null);
            holder = new DynamicPhotoHolder();
            holder.delete = (TextView) convertView.findViewById(R.id.delete);
            holder.image = (ImageView) convertView.findViewById(R.id.imageViewTv);
            convertView.setTag(holder);
        } else {
            holder = (DynamicPhotoHolder) convertView.getTag();
        }
        if (position == getCount()) {
            holder.delete.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        } else {
            if (photos.get(position) != null) {
                String picUri;
                picUri = "file://" + ((ChoiceOption) photos.get(position)).value.toString();
                NextApplication.displayImageThumb(holder.image, picUri, new ImageSize(100, 100));
            } else {
                // A null entry clears the image so a recycled row does not keep showing the
                // previous photo.
                holder.image.setImageDrawable(null);
            }
            // The delete view carries its entry under tag_first, so code holding that view can
            // find which photo it belongs to.
            holder.delete.setTag(R.id.tag_first, photos.get(position));
            holder.delete.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
        }
        // A new listener is bound on every call so the captured position always matches the row's
        // current item, even for recycled views.
        holder.delete.setOnClickListener(new PhotoDeleteClickListener(this, position));
        return convertView;
    }


}
