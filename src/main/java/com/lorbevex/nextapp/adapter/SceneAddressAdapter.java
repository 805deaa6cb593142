/*
 * Lists GeoLocation entries as address rows with a name, an address line and a check image.
 * getView reuses a recycled row through a TitleImageViewHolder and writes the name and address, or
 * blank text for empty values. It hides the name when the entry is enabled and shows the image
 * only when the entry is visible. setItems replaces the list and redraws.
 */
package com.lorbevex.nextapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorbevex.nextapp.R;
import com.lorbevex.nextapp.model.GeoLocation;

import java.util.List;

public class SceneAddressAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount calls size on it directly, while getItem returns null for a null
     * list.
     */
    private List items;
    private Context context;

    public SceneAddressAdapter(final Context context, final List items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null) ? null : this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        TitleImageViewHolder holder = null;
        if (convertView == null) {
            holder = new TitleImageViewHolder();
            // holder.title is the view with id address and holder.subtitle is the one with id
            // title. getView writes the entry's name into the first and its address into the
            // second.
            convertView = View.inflate(this.context, R.layout.custom_scene_address_item, (ViewGroup)null);
            holder.title = (TextView)convertView.findViewById(R.id.address);
            holder.subtitle = (TextView)convertView.findViewById(R.id.title);
            holder.image = (ImageView)convertView.findViewById(R.id.selected);
            convertView.setTag(holder);
        }
        else {
            holder = (TitleImageViewHolder)convertView.getTag();
        }
        final GeoLocation geoLocation = (GeoLocation)this.items.get(position);
        // Empty or null strings are written as blank text rather than skipped, so a reused row
        // never keeps an earlier entry's text.
        if (!TextUtils.isEmpty(geoLocation.getAddress())) {
            holder.subtitle.setText(geoLocation.getAddress());
        }
        else {
            holder.subtitle.setText("");
        }
        if (!TextUtils.isEmpty(geoLocation.getName())) {
            holder.title.setText(geoLocation.getName());
        }
        else {
            holder.title.setText("");
        }
        // Each visibility is set in both branches for the same reason. An enabled entry shows only
        // its address line.
        if (geoLocation.isEnabled()) {
            holder.title.setVisibility(View.GONE);
        }
        else {
            holder.title.setVisibility(View.VISIBLE);
        }
        // The image marks entries whose visible flag is set; it is removed from layout otherwise.
        if (geoLocation.isVisible()) {
            holder.image.setVisibility(View.VISIBLE);
        }
        else {
            holder.image.setVisibility(View.GONE);
        }
        return convertView;
    }
}
