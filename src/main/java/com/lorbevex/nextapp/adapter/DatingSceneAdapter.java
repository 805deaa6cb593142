/*
 * Shows ShopDetail scenes as rows with picture, name, average price, scrolling address and a
 * groupon icon. Rows are reused through a DatingSceneHolder kept in the view tag. Each getView
 * call resets text and visibility on every field, so nothing carries over from the row's previous
 * item. setScenes swaps the list and asks the view to redraw.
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
import com.lorbevex.nextapp.model.ShopDetail;
import com.evnolor.custom.AlwaysMarqueeTextView;

import java.util.List;

public class DatingSceneAdapter extends BaseAdapter {
    private List scenes;
    private boolean compact;
    private Context context;

    public DatingSceneAdapter(Context context, List list, boolean cat) {
        this.context = context;
        scenes = list;
        compact = cat;
    }

    public void setScenes(List list) {
        scenes = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return scenes != null ? scenes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element with no range or null check.
        return scenes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DatingSceneHolder holder;
        final ShopDetail shop = (ShopDetail) scenes.get(position);
        if (convertView == null) {
            holder = new DatingSceneHolder();
            convertView = View.inflate(context, R.layout.dating_scene_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.dating_scenes_image);
            holder.name = (TextView) convertView.findViewById(R.id.dating_scene_name);
            holder.average = (TextView) convertView.findViewById(R.id.dating_scene_average);
            holder.address = (AlwaysMarqueeTextView) convertView.findViewById(R.id.dating_scene_address);
            holder.tuanIcon = (ImageView) convertView.findViewById(R.id.tuanIcon);
            convertView.setTag(holder);
        } else {
            holder = (DatingSceneHolder) convertView.getTag();
        }

        // The price fills the string resource's format argument; getPrice must not be null, since
        // the next check calls equals on it.
        holder.average.setText(context.getString(R.string.dating_scene_average, shop.getPrice()));

        // Only the exact string "0" hides the price, and INVISIBLE keeps its space so rows stay
        // aligned; "0.0" would still show.
        if (shop.getPrice().equals("0")) {
            holder.average.setVisibility(View.INVISIBLE);
        } else {
            holder.average.setVisibility(View.VISIBLE);
        }

        holder.name.setText(shop.getName());
        holder.address.setText(shop.getAddress());
        // A groupon count of zero removes the icon; any other value, negative included, shows it.
        if (shop.getGrouponNum() == 0) {
            holder.tuanIcon.setVisibility(View.GONE);
        } else {
            holder.tuanIcon.setVisibility(View.VISIBLE);
        }
        NextApplication.displayShop(holder.image, shop.getPic());
        return convertView;
    }
}
